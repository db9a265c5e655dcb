// Stand-in for the maker's billing SDK (base types), which no registry serves.
package com.yy.mobile.framework.revenuesdk.baseapi

class PayCallBackBean

class PurchaseStatus

interface IToken {
    fun onUpdateToken(): String
}
