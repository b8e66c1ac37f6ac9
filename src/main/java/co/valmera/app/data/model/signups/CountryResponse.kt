/*
 * header has no setter and defaults to false, so a row is an ordinary country unless the parsed
 * data marks it as a header.
 */
package co.valmera.app.data.model.signups

/** A country of the picker (countryISO is the dialing code, courtryCode the letter code), or a header row. */
class CountryResponse {
    var countryname: String? = null
    var countryISO: String? = null
    var countryFlag: String? = null
    var courtryCode: String? = null
    private var header: Boolean = false

    fun isHeader(): Boolean = header
}
