/*
 * Holds playback-related collections of people, cloud storage records, events and doorbell logs in
 * one process-wide singleton that callers read and replace directly. Each var field is swapped
 * whole through a setter that only wraps the assignment in MethodTrace enter and exit calls, each
 * with its own fixed ID. Each val field keeps one instance for the object's life and can change
 * only in place. The two init blocks bracket all field initializers, since Kotlin runs
 * initializers and init blocks in declaration order.
 */
package app.playback.cache

import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordBean
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogBean
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogGroupInfo
import com.jaltatia.filelistplaybackimpl.bean.TalraVioGroupInfo
import com.jaltatia.filelistplaybackimpl.bean.PeopleFilterBean
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tplibcomm.bean.PeopleGalleryBean
import tracelog.MethodTrace

object PlaybackCache {

    /**
     * Runs before every field initializer below, so trace span 80965 covers the construction of
     * the whole object; the last init block closes it.
     */
    init {
        MethodTrace.enter(80965)
    }

    var followedPersons = ArrayList<FollowedPersonBean>()
        set(value) {
            MethodTrace.enter(80915)
            // Stores the caller's list itself, not a copy, so later edits by the caller show
            // through this cache; an in-place add or clear on followedPersons never reaches this
            // setter or its trace call.
            field = value
            MethodTrace.exit(80915)
        }
    var followedPersonCandidates = ArrayList<FollowedPersonBean>()
        set(value) {
            MethodTrace.enter(80917)
            field = value
            MethodTrace.exit(80917)
        }
    var followedPersonsSelected = ArrayList<FollowedPersonBean>()
        set(value) {
            MethodTrace.enter(80920)
            field = value
            MethodTrace.exit(80920)
        }
    var followedPersonsBlocked = ArrayList<FollowedPersonBean>()
        set(value) {
            MethodTrace.enter(80923)
            field = value
            MethodTrace.exit(80923)
        }
    var followedPersonsRecent = ArrayList<FollowedPersonBean>()
        set(value) {
            MethodTrace.enter(80924)
            field = value
            MethodTrace.exit(80924)
        }
    var peopleGalleries = ArrayList<PeopleGalleryBean>()
        set(value) {
            MethodTrace.enter(80927)
            field = value
            MethodTrace.exit(80927)
        }
    var peopleCaptures = ArrayList<TalraVioBean>()
        set(value) {
            MethodTrace.enter(80928)
            field = value
            MethodTrace.exit(80928)
        }
    var peopleGalleryResults = ArrayList<PeopleGalleryBean>()
        set(value) {
            MethodTrace.enter(80932)
            field = value
            MethodTrace.exit(80932)
        }
    var peopleFilters = ArrayList<PeopleFilterBean>()
        set(value) {
            MethodTrace.enter(80934)
            field = value
            MethodTrace.exit(80934)
        }
    var cloudStorageRecordGroupsAll = ArrayList<CloudStorageRecordGroupInfo>()
        set(value) {
            MethodTrace.enter(80936)
            field = value
            MethodTrace.exit(80936)
        }
    var cloudStorageRecordGroupsDaily = ArrayList<CloudStorageRecordGroupInfo>()
        set(value) {
            MethodTrace.enter(80938)
            field = value
            MethodTrace.exit(80938)
        }
    var cloudStorageRecordGroupsWeekly = ArrayList<CloudStorageRecordGroupInfo>()
        set(value) {
            MethodTrace.enter(80940)
            field = value
            MethodTrace.exit(80940)
        }
    /**
     * Declared val with no setter: callers fill or clear this one instance in place, and no trace
     * call surrounds those changes.
     */
    val cloudStorageRecordGroupsMonthly = ArrayList<CloudStorageRecordGroupInfo>()
    var cloudStorageRecordGroups = ArrayList<CloudStorageRecordGroupInfo>()
        set(value) {
            MethodTrace.enter(80911)
            field = value
            MethodTrace.exit(80911)
        }
    val cloudStorageRecords = ArrayList<CloudStorageRecordBean>()
    var talraVioGroups = ArrayList<TalraVioGroupInfo>()
        set(value) {
            MethodTrace.enter(80945)
            field = value
            MethodTrace.exit(80945)
        }
    var talraVioGroupsAlt = ArrayList<TalraVioGroupInfo>()
        set(value) {
            MethodTrace.enter(80947)
            field = value
            MethodTrace.exit(80947)
        }
    val doorbellLogGroups = ArrayList<DoorbellLogGroupInfo>()
    var doorbellLogs = ArrayList<DoorbellLogBean>()
        set(value) {
            MethodTrace.enter(80951)
            field = value
            MethodTrace.exit(80951)
        }
    /**
     * Each value is a HashSet, so adding the same string twice under one key keeps a single entry;
     * get on an absent key returns null, not an empty set.
     */
    var stringSetsByKey = HashMap<String, HashSet<String>>()
        set(value) {
            MethodTrace.enter(80952)
            field = value
            MethodTrace.exit(80952)
        }
    var cloudStorageRecordGroupsSecondary = ArrayList<CloudStorageRecordGroupInfo>()
        set(value) {
            MethodTrace.enter(80953)
            field = value
            MethodTrace.exit(80953)
        }
    var cloudStorageRecordGroupsTertiary = ArrayList<CloudStorageRecordGroupInfo>()
        set(value) {
            MethodTrace.enter(80956)
            field = value
            MethodTrace.exit(80956)
        }
    var cloudStorageEvents = ArrayList<CloudStorageEvent>()
        set(value) {
            MethodTrace.enter(80958)
            field = value
            MethodTrace.exit(80958)
        }
    /**
     * Holds mutable lists under Long keys in one shared map that is changed in place; to add to a
     * missing key's list, a caller first has to put a new list for that key.
     */
    val cloudStorageEventsByTime = HashMap<Long, ArrayList<CloudStorageEvent>>()

    /**
     * Sits after every property, so its trace exit runs once all fields are initialized; a
     * property moved below this block would fall outside the traced span.
     */
    init {
        MethodTrace.exit(80965)
    }

}
