/*
 * Orders files by ascending last-modified time; both arguments are forced non-null, so a null file
 * throws NullPointerException.
 */
package playback2

import java.io.File
import tracelog.MethodTrace

/**
 * 按最后修改时间比较文件的比较器
 */
private class LastModifiedComparator<T> : Comparator<File?> {
    override fun compare(o1: File?, o2: File?): Int {
        MethodTrace.begin(68802)
        var result: Int = compareValues(o1!!.lastModified(), o2!!.lastModified())
        MethodTrace.end(68802)
        return result
    }
}
