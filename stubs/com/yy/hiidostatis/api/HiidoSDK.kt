// Stand-in for the maker's analytics SDK, which no registry serves: it keeps and logs each reported event,
// with the uid its listener gives, and hands out the device id (hdid), kept for the install.
package com.yy.hiidostatis.api

import android.content.Context
import android.util.Log
import java.util.UUID

interface OnStatisListener {
    fun getCurrentUid(): Long
}

class StatisContent {

    private val fields = LinkedHashMap<String, String>()

    fun put(key: String, value: Any) {
        fields[key] = value.toString()
    }

    fun get(key: String) = fields[key]

    override fun toString() = fields.toString()
}

class HiidoSDK private constructor() {

    class Event(val act: String, val content: StatisContent, val uid: Long)

    val events = ArrayList<Event>()
    private var listener: OnStatisListener? = null

    fun init(context: Context, listener: OnStatisListener) {
        this.listener = listener
    }

    fun getHdid(context: Context): String {
        val sp = context.getSharedPreferences("hiido_sp", Context.MODE_PRIVATE)
        return sp.getString("hdid", null) ?: UUID.randomUUID().toString().also {
            sp.edit().putString("hdid", it).apply()
        }
    }

    fun reportStatisticContent(act: String, content: StatisContent) {
        report(Event(act, content, listener?.getCurrentUid() ?: 0L))
    }

    fun reportLogin(uid: Long) {
        report(Event("login", StatisContent().apply { put("uid", uid) }, uid))
    }

    private fun report(event: Event) {
        events.add(event)
        Log.i("HiidoSDK", "${event.act} uid=${event.uid} ${event.content}")
    }

    companion object {
        private val sdk = HiidoSDK()

        @JvmStatic
        fun instance() = sdk
    }
}
