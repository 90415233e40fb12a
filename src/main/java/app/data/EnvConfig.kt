package app.data

/** One server environment of the login form's picker: the API address, an alternative one and the EPG address. */
class EnvConfig(
    @JvmField val name: String = "",
    @JvmField val url: String = "",
    @JvmField val altUrl: String = "",
    @JvmField val epgUrl: String = "",
) {
    override fun toString(): String = name
}
