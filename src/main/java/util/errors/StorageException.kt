/*
 * Exception subclass that carries only a message, used for storage failures.
 */
package util.errors

class StorageException(message: String) : Exception(message)
