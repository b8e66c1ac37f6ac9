package co.valmera.app.data.model.models

/** A speed-test address found for the user's city (LocationTask). */
class URLInfo(var city: String?, var url: String?)
