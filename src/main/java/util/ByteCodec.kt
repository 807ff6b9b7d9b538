/*
 * Ignores its input and returns a new empty byte array on every call.
 */
package util

/**
 * Stand-in for the decoder of the device check's hidden text (MainAct). It decodes nothing: the
 * check stays in force and refuses every device here.
 */
object ByteCodec {
    @JvmStatic fun decode(text: String): ByteArray = ByteArray(0)
}
