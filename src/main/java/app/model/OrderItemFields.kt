package app.model

/**
 * Holds one order line's identifiers and quantity, all kept as strings.
 */
class OrderItemFields() {

    var itemCode: String = ""
    var sid: String = ""
    var drugId: String = ""
    var quantity: String = ""


}
