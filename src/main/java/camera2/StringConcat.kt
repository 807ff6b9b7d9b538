package camera2

object StringConcat {
    @JvmStatic fun concat(a: String, b: Any?): String = a + b
}
