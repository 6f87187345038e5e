package mobile.app.core.data

object LanguageCodes {
    /** Device language -> the web app's URL prefix; English is the page's default and has no key */
    @JvmField
    val codes: Map<String, String> = mapOf(
            "de" to "de",
            "es" to "es",
            "fr" to "fr",
            "it" to "it",
            "pt" to "pt",
            "ru" to "ru",
    )
}
