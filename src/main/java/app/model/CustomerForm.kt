package app.model

/**
 * Plain holder of form fields. Every text field starts as an empty string, and flags starts at
 * zero.
 */
class CustomerForm(){
    var customerName: String = ""
    var chemistName: String = ""
    var phone: String = ""
    var address: String = ""
    var currency:String =""
    var city:String =""
    var state:String =""
    var zipCode:String =""
    var country:String =""
    var email:String =""
    var notes:String =""
    var deliveryDate:String =""
    var paymentMethod:String =""
    var cardNumber:String =""
    var expiry:String =""
    var invoiceNumber:String =""
    var reference:String =""
    var status:String =""
    var comment:String =""
    var region:String =""
    var extra:String =""
    var footer:String =""
    var flags:Int =0

}
