/*
 * Answers the revenue SDK's token request with bytes fetched from the wrapped dialog for the
 * current uid, decoded as UTF-8 text.
 */
package app.token;

import com.valrevia.sdk.ValreViaManager;
import com.yy.mobile.framework.revenuesdk.baseapi.IToken;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public final class UidTokenProvider implements IToken {
    public final PayChannelDialog source;

    @Override
    @NotNull
    public String onUpdateToken() {
        // Each refresh refetches using the current uid.
        byte[] bytes = source.fetchOtp(ValreViaManager.INSTANCE.getUid());
        // Invalid UTF-8 bytes become replacement characters instead of throwing.
        return new String(bytes, Charsets.UTF_8);
    }

    public UidTokenProvider(PayChannelDialog source) {
        this.source = source;
    }
}
