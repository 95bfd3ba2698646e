package app.velnodor

// An order receipt's kind and processing state as InvoiceBean reads them from the cloud's "type" and
// "state" fields.

enum class ReceiptType(val value: String) {
    NORMAL("normal"), VAT("vat"), PAPER("paper")
}

enum class ReceiptState(val value: String) {
    PROCESSING("processing"), SUCCESS("success")
}
