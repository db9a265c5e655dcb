// Stand-in for the maker's base activity, which no registry serves: a plain FragmentActivity.
package tv.athena.platform.components

import androidx.fragment.app.FragmentActivity

open class AeFragmentActivity : FragmentActivity()
