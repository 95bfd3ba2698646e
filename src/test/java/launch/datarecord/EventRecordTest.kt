/*
 * Checks EventRecord's bookkeeping: a start followed by a later finish yields the elapsed time as
 * text, and collectRecords hands its records out only once.
 */
package launch.datarecord

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EventRecordTest {
    @Test
    fun finishedRecordsAreCollectedOnceAsTheirElapsedTime() {
        val record = EventRecord("launch")
        record.startRecord("task_a", 1200)
        record.finishRecord("task_a", 1500)
        // finishing before the start drops the record; a finish without a start is ignored
        record.startRecord("task_b", 900)
        record.finishRecord("task_b", 800)
        record.finishRecord("task_c", 50)
        record.addRecord("task_d", 70)

        // The count of 2 includes task_d from addRecord, which collectRecords does not return;
        // task_a gives 1500 - 1200 = "300".
        assertEquals(2, record.getRecordCount())
        assertEquals(hashMapOf("task_a" to "300"), record.collectRecords())
        assertNull(record.collectRecords())
    }
}
