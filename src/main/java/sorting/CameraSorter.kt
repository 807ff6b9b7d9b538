package sorting

object CameraSorter {
    @JvmStatic fun <T> sort(list: List<T>, comparator: Comparator<in T>): List<T> = list.sortedWith(comparator)
}
