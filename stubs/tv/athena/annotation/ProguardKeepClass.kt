// Stand-in for the maker's annotation library, which no registry serves: marks a class that shrinking keeps.
package tv.athena.annotation

annotation class ProguardKeepClass
