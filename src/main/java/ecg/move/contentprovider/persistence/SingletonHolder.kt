package ecg.move.contentprovider.persistence

/** Creates one [T] with [creator] from the argument of the first [getInstance] call and hands it on after. */
class SingletonHolder<T, A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T = instance ?: synchronized(this) { instance ?: creator(arg).also { instance = it } }
}
