// Stand-in for the maker's billing SDK (a product on sale), which no registry serves.
package com.yy.mobile.framework.revenuesdk.payapi.bean

data class ProductInfo(@JvmField var cid: Int)
