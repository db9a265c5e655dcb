// Stand-in for the maker's utility library, which no registry serves.
package tv.athena.util.kotlin

import android.content.Context

/**
 * The host app's version name, or "" when it has none.
 */
fun getAppVersion(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
