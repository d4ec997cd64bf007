package app.model

/**
 * Holds one place prediction's id and texts, all kept as strings.
 */
class OrderItemFields() {

    var placeId: String = ""
    var secondaryText: String = ""
    var fullText: String = ""
    var primaryText: String = ""


}
