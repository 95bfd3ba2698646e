package timelapse

import androidx.lifecycle.MutableLiveData

/** Posts [value] to the observers of this LiveData, from any thread: the time-lapse view models' short form. */
fun <T> MutableLiveData<T>.p(value: T) = postValue(value)
