// Stand-in for the maker's service locator, which no registry serves: it hands out the billing stand-in.
package tv.athena.core.axis

import tv.athena.revenue.api.IRevenueService
import tv.athena.revenue.api.RevenueService

object Axis {

    private val services = mapOf<Class<*>, Any>(IRevenueService::class.java to RevenueService())

    fun <T> getService(cls: Class<T>): T? = cls.cast(services[cls])
}
