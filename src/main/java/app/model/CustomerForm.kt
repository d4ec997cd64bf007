package app.model

/**
 * One medicine search hit, its properties named after the reply keys they hold. Every text field
 * starts as an empty string, and flags starts at zero.
 */
class CustomerForm(){
    var brand: String = ""
    var marketingCo: String = ""
    var mrp: String = ""
    var packaging: String = ""
    var ptr:String =""
    var scheme:String =""
    var inv:String =""
    var stepQty:String =""
    var minQty:String =""
    var maxQty:String =""
    var itemCode:String =""
    var deliveryDate:String =""
    var getInv:String =""
    var cardNumber:String =""
    var expiry:String =""
    var id:String =""
    var reference:String =""
    var form:String =""
    var uomName:String =""
    var uomQuantity:String =""
    var pack:String =""
    var did:String =""
    var flags:Int =0

}
