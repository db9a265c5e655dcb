/*
 * Holds a single mutable uri string as a data class.
 */
package app.web.jsevent

data class TargetUrlBean(var uri: String)
