package zentevel

/**
 * A failed panel API call: a non-2xx status or an empty body where one was expected. The message
 * is the error body's "message" field, else the raw body, else "<API> error <code>".
 */
class ZenteVelException(message: String) : Exception(message)
