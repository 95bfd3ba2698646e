package start

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.jaltatia.tplibcomm.bean.feedbackDomain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.cloud.StandInCloud
import stubs.device.DeviceLink
import java.io.File
import java.time.Duration

/**
 * The README's start command (not a test: run it by name, `mvn -o -q test -Dtest=StartScreen`).
 * Robolectric creates the manifest's Application (as HostApp, which lets React Native's SoLoader run without
 * native libraries); this starts the manifest's launcher activity as
 * Android does, follows the activities it starts, and shows what is on screen: the view tree with
 * its texts (stdout and target/start/screen.txt) and the window as target/start/screen.png.
 * -Dstart.tap=A,B taps the view that shows text A (or has id name A; in the window on top first, one with a click
 * listener first), then B, and shows the screen they lead to (and the last toast a tap brought); an entry A=text types
 * the text into that view (or the first edit text in it) instead, as a user types before a tap; an entry hold:A presses
 * the view that shows A long; ime:A presses the keyboard's action key (the field's imeOptions action) in that view;
 * drag:A=dx presses a finger on A's middle (drag:A=dx@y: y pixels below its top), moves it dx pixels across and lifts it;
 * back presses the system back key.
 * An exception that no code catches, on any thread, is printed (also target/start/crash.txt) before the
 * app's own crash handler ends the program.
 * Activities are kept as the system keeps a task: the one below a started one is paused and stopped, a finished one
 * returns to the one below (with its result), and an intent with CLEAR_TOP (and SINGLE_TOP) clears the activities
 * above one of its class (and hands that one the intent). Shown dialogs and popup windows are windows over the activity.
 * The stand-in cloud (stubs/cloud/cloud.json) runs on loopback meanwhile: its address is the URL of the services
 * whose URLs the network library held (CLOUD_SERVICES), given as system properties of their ids; its plug-in server's,
 * as the plug-in server setting ("plugin.baseUrl"), with its certificate as the JVM's trust store; the devices'
 * stand-in's as DeviceLink.PROPERTY (the devices of the same state answer under /device/).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)   // the JVM's TLS, whose trust store the stand-in's plug-in server sets (Conscrypt keeps the first)
@Config(application = HostApp::class, qualifiers = "h6000dp")
class StartScreen {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun show() = walk(System.getProperty("start.tap", "").split(',').filter { it.isNotBlank() })

    /**
     * Where PhoneWalkTest has the walk note each control that is 0 px, off the screen or not reached by a finger: then
     * a tap is a finger's touch on the view's middle, handed to its window, and each step's screen is drawn to
     * target/walk/<step>.png with each view's place and size in the tree. Null: a tap clicks the view itself.
     */
    internal var faults: MutableList<String>? = null

    internal fun walk(taps: List<String>) {
        // the crash handlers the program sets go with it, so that a later test in this JVM is not ended by them
        val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
        val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
        val url = cloud.start()
        CLOUD_SERVICES.forEach { System.setProperty(it, url) }
        System.setProperty(feedbackDomain, url)   // the support service, which the app names by its address
        // its plug-in server: the plug-in server setting (AppConfig.baseUrl) and its certificate as the JVM's trust store
        val plugins = mapOf("plugin.baseUrl" to cloud.startPluginServer(), "javax.net.ssl.trustStore" to cloud.pluginKeyStore.path,
            "javax.net.ssl.trustStorePassword" to StandInCloud.PLUGIN_STORE_PASSWORD)
        plugins.forEach { (key, value) -> System.setProperty(key, value) }
        System.setProperty(DeviceLink.PROPERTY, url)
        try {
            show(cloud, taps)
        } finally {
            CLOUD_SERVICES.forEach { System.clearProperty(it) }
            System.clearProperty(feedbackDomain)
            plugins.keys.forEach { System.clearProperty(it) }
            System.clearProperty(DeviceLink.PROPERTY)
            cloud.stop()
            Thread.setDefaultUncaughtExceptionHandler(crashHandler)
        }
    }

    private fun show(cloud: StandInCloud, taps: List<String>) {
        File("target/start").mkdirs()
        File("target/start/crash.txt").delete()
        out.append("application: ${app.javaClass.name}\nstand-in cloud: ${cloud.url}\n")
        watchCrashes()
        UnbuiltServices.register().forEach { out.append("stood in for (module not built): $it\n") }
        grantInstallPermissions()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = launch?.let { start(it); follow() }
        cloudCalls(cloud, out)
        activity?.let { checkControls(it, "start") }
        for ((step, tap) in taps.withIndex()) {
            if (tap == "back") {
                out.append("back\n")
                activity?.onBackPressed()
                activity = follow()
                cloudCalls(cloud, out)
                activity?.let { checkControls(it, "${step + 1}-back") }
                continue
            }
            val target = tap.substringBefore('=').removePrefix("hold:").removePrefix("ime:").removePrefix("drag:")
            // the window on top first (the dialog shown last), as a user sees it
            // of several views showing it, one that a listener answers (a screen may hold an unused copy of a bar)
            val view = activity?.let { a -> roots(a).asReversed().map { find(it, target) }.firstOrNull { it.isNotEmpty() } }
                ?.let { found -> found.firstOrNull { '=' !in tap && clickable(it).hasOnClickListeners() } ?: found.first() }
                ?: error("nothing on screen shows '$target'")
            if (tap.startsWith("drag:")) {
                out.append("drag: $target by ${tap.substringAfter('=')}\n")
                drag(view, tap.substringAfter('='))
            } else if ('=' in tap) {
                out.append("type: $tap\n")
                // a view that is no text view (an input combining views) takes the text into its first edit text
                ((view as? TextView) ?: editText(view) ?: error("'$target' takes no text")).text = tap.substringAfter('=')
            } else if (tap.startsWith("ime:")) {
                out.append("keyboard action: $target\n")
                // the keyboard's action key, the one the field asks for (its imeOptions' action)
                ((view as? TextView) ?: editText(view) ?: error("'$target' takes no text")).let { it.onEditorAction(it.imeOptions and EditorInfo.IME_MASK_ACTION) }
            } else if (target != tap) {
                out.append("long press: $target\n")
                clickable(view) { it.isLongClickable }.performLongClick()
            } else {
                out.append("tap: $tap\n")
                // a touch gives focus to a view that takes it in touch mode, then clicks
                if (faults != null) touch(clickable(view), tap)
                else clickable(view).let { if (it.isFocusableInTouchMode) it.requestFocus(); it.performClick() }
            }
            val toasts = ShadowToast.shownToastCount()
            activity = follow()
            if (ShadowToast.shownToastCount() > toasts) out.append("toast: ${ShadowToast.getTextOfLatestToast() ?: texts(ShadowToast.getLatestToast().view)}\n")
            cloudCalls(cloud, out)
            activity?.let { checkControls(it, "${step + 1}-${target.take(40)}") }
        }
        if (activity == null) out.append("no launcher activity in the manifest\n")
        else {
            out.append("activity: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}\n")
            roots(activity).forEach { dump(it, 0, out) }
            png(roots(activity), File("target/start/screen.png"))
        }
        File("target/start/screen.txt").writeText(out.toString())
        print(out)
    }

    private companion object {
        /** The cloud services whose URLs the network library held (the others come from the cloud's service URL answer). */
        val CLOUD_SERVICES = listOf("service.cloud", "service.bizCloud", "service.findPwdCloud", "service.shoppingCloud", "service.vmsCloud")

        /** Android's permissions of normal protection among those an app of this kind asks for (Robolectric knows no protection levels). */
        val NORMAL_PERMISSIONS = setOf(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE)
    }

    private val out = StringBuilder()
    private var cloudCallsShown = 0

    /** The task's activities, bottom first, each with the intent that started it. */
    private val task = mutableListOf<Pair<ActivityController<out Activity>, Intent>>()

    /** The requests the stand-in cloud answered since the last line of them (method and error code). */
    private fun cloudCalls(cloud: StandInCloud, out: StringBuilder) {
        val calls = synchronized(cloud) { cloud.state.getAsJsonArray("calls")?.map { it.asString }.orEmpty() }
        if (calls.size > cloudCallsShown) out.append("cloud: ${calls.drop(cloudCallsShown).joinToString(", ")}\n")
        cloudCallsShown = calls.size
    }

    /** What an install grants: the manifest's permissions of normal protection (Android's: the network ones); the others wait for the user. */
    private fun grantInstallPermissions() {
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        shadowOf(app).grantPermissions(*requested.filter { it in NORMAL_PERMISSIONS }.toTypedArray())
    }

    /**
     * Runs the main looper 10 s on, then again whenever work from other threads (a cloud answer) reaches it,
     * until it has had nothing to do for a second (30 s at most).
     */
    private fun settle() {
        val main = shadowOf(Looper.getMainLooper())
        main.idleFor(Duration.ofSeconds(10))
        val end = System.currentTimeMillis() + 30_000
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() - quietSince < 1000 && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            if (!main.isIdle) {
                main.idleFor(Duration.ofSeconds(10))
                quietSince = System.currentTimeMillis()
            }
        }
        watchCrashes()
    }

    /** Puts a printer in front of the JVM's crash handler (the app's, once its startup tasks set it). */
    private fun watchCrashes() {
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        if (handler is CrashPrinter) return
        Thread.setDefaultUncaughtExceptionHandler(CrashPrinter(handler))
    }

    private class CrashPrinter(val next: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, error: Throwable) {
            val text = "uncaught on thread ${thread.name}:\n${error.stackTraceToString()}"
            File("target/start").mkdirs()
            File("target/start/crash.txt").appendText(text)
            System.out.print(text)
            System.out.flush()
            next?.uncaughtException(thread, error)
        }
    }

    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val existing = task.indexOfLast { it.first.get().javaClass == cls }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && existing >= 0) {
            // the activities above it finish; with SINGLE_TOP it takes the intent itself, else it is made again
            close(task.size - 1 - existing)
            if (intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0) {
                val controller = task.last().first
                (if (resumed(controller)) controller.pause() else controller.restart()).newIntent(intent).resume()
                return
            }
            close(1)
        }
        val below = task.lastOrNull()?.first
        if (below != null && below.get().isFinishing) close(1) else if (below != null && resumed(below)) below.pause()
        task += Robolectric.buildActivity(cls, intent).setup() to intent
        if (below != null && !below.get().isFinishing) below.stop()
    }

    /** Closes the top n activities of the task, each through the steps it has not yet taken. */
    private fun close(n: Int) = repeat(n) {
        val controller = task.removeAt(task.size - 1).first
        if (resumed(controller)) controller.pause()
        if (state(controller)?.isAtLeast(Lifecycle.State.STARTED) != false) controller.stop()
        controller.destroy()
    }

    private fun state(controller: ActivityController<out Activity>) = (controller.get() as? LifecycleOwner)?.lifecycle?.currentState

    private fun resumed(controller: ActivityController<out Activity>) = state(controller)?.isAtLeast(Lifecycle.State.RESUMED) != false

    /**
     * Starts each activity the current one starts, as the system would (an intent for another app is noted and
     * left), returns from a finished one to the one below, and returns the one on top.
     */
    private fun follow(): Activity {
        while (true) {
            settle()
            val top = task.last().first.get()
            // the intents started meanwhile, oldest first (Robolectric hands the newest first)
            val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
            for (next in started) {
                val info = if (next.component == null) app.packageManager.resolveActivity(next, 0)?.activityInfo else null
                if (info != null && info.packageName == app.packageName) next.component = ComponentName(info.packageName, info.name)
                if (next.component != null) start(next) else out.append("intent for another app: $next\n")
            }
            if (started.isNotEmpty()) continue
            if (!top.isFinishing || task.size == 1) return top
            val request = task.last().second
            close(1)
            val below = task.last().first
            below.restart()
            runCatching { shadowOf(below.get()).receiveResult(request, shadowOf(top).resultCode, shadowOf(top).resultIntent) }
            // one that finishes on the result is not resumed (as Android skips the resume of a finished activity)
            if (!below.get().isFinishing) below.resume()
        }
    }

    /** The activity's window, then the windows over it in the order they were shown: dialogs, and the activity's popup windows. */
    private fun roots(activity: Activity): List<View> {
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        val windows = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.mapNotNull { wm.getRootView(it) } }
        return listOf(activity.window.decorView) + dialogs.filter { it !in windows } + windows.filter {
            it in dialogs || it.javaClass.name.endsWith("PopupDecorView") && it.isShown &&
                generateSequence(it.context) { c -> (c as? ContextWrapper)?.baseContext }.any { c -> c === activity }
        }
    }

    private fun find(view: View, tap: String): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        (view as? TextView)?.text?.toString() == tap || idName(view) == tap -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), tap) }
        else -> emptyList()
    }

    /**
     * A finger's drag on the view (from its middle, or y pixels below its top: dx@y), handed to the view itself: the
     * layouts written for the build stack a screen's views, so the window would hand it to the one drawn over it.
     */
    private fun drag(view: View, move: String) {
        val dx = move.substringBefore('@').toFloat()
        val x = view.width / 2f
        val y = move.substringAfter('@', "").toFloatOrNull() ?: (view.height / 2f)
        val down = SystemClock.uptimeMillis()
        for (step in -1..10) {
            val action = if (step < 0) MotionEvent.ACTION_DOWN else if (step < 10) MotionEvent.ACTION_MOVE else MotionEvent.ACTION_UP
            val event = MotionEvent.obtain(down, down + 16L * (step + 1), action, x + dx * step.coerceAtLeast(0) / 10, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    private fun editText(view: View): EditText? =
        view as? EditText ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }

    /** The texts a (toast's own) view shows. */
    private fun texts(view: View?): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).map { texts(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" ")
        else -> ""
    }

    private fun clickable(view: View, takes: (View) -> Boolean = { it.isClickable }): View {
        var v: View = view
        while (!takes(v) && v.parent is View) v = v.parent as View
        return if (takes(v)) v else view
    }

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun dump(view: View, depth: Int, out: StringBuilder) {
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
        idName(view)?.let { out.append(" #").append(it) }
        if (view is TextView) {
            if (!view.text.isNullOrEmpty()) out.append(" \"").append(view.text).append('"')
            else if (!view.hint.isNullOrEmpty()) out.append(" hint \"").append(view.hint).append('"')
        }
        view.contentDescription?.let { out.append(" [").append(it).append(']') }
        if (faults != null) out.append(" @").append(place(view))
        if (view.visibility != View.VISIBLE) out.append(if (view.visibility == View.GONE) " (gone)" else " (invisible)")
        out.append('\n')
        if (view is ViewGroup && view.visibility == View.VISIBLE) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, out)
    }

    /**
     * A finger's tap on the middle of the view's part on the screen (a scrolling parent brings it into view first), handed to its window: a view
     * that is 0 px, off the screen or whose touch another view takes is noted, and then clicked, so the walk goes on.
     */
    private fun touch(view: View, name: String) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        val root = view.rootView
        // the middle of the part of it on the screen (a row taller than the list shows its top)
        val seen = seen(view)
        val x = seen.exactCenterX()
        val y = seen.exactCenterY()
        val time = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0)
        root.dispatchTouchEvent(down)
        val taker = touchTarget(root)
        val fault = when {
            view.width == 0 || view.height == 0 -> "0 px"
            seen.isEmpty -> "off the screen"
            taker !== view -> "its touch goes to ${taker?.let { idName(it) ?: it.javaClass.simpleName }}"
            else -> null
        }
        val up = MotionEvent.obtain(time, time + 50, if (fault == null) MotionEvent.ACTION_UP else MotionEvent.ACTION_CANCEL, x, y, 0)
        root.dispatchTouchEvent(up)
        down.recycle()
        up.recycle()
        if (fault == null) return
        faults!! += "tap $name: $fault (${place(view)})"
        if (view.isFocusableInTouchMode) view.requestFocus()
        view.performClick()
    }

    /** The view that took the touch now going on in the window: each group hands it to the child it gave it to. */
    private fun touchTarget(root: View): View? {
        val first = ViewGroup::class.java.getDeclaredField("mFirstTouchTarget").apply { isAccessible = true }
        var view = root
        while (view is ViewGroup) {
            val target = first.get(view) ?: return view
            view = target.javaClass.getDeclaredField("child").apply { isAccessible = true }.get(target) as View
        }
        return view
    }

    /** The part of the view on the screen (empty: none), in its window. */
    private fun seen(view: View): Rect {
        val root = view.rootView
        val screen = root.resources.displayMetrics.let { Rect(0, 0, minOf(root.width, it.widthPixels), minOf(root.height, it.heightPixels)) }
        return Rect().also { if (!view.getGlobalVisibleRect(it) || !it.intersect(screen)) it.setEmpty() }
    }

    private fun place(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { "${it[0]},${it[1]} ${view.width}x${view.height}" }

    /**
     * Notes each shown control (a view with a click listener) of the screen that is 0 px, or hidden or off the screen
     * with no scrolling parent to bring it in, and draws the screen to target/walk/<step>.png (a window over it, <step>-top.png).
     */
    private fun checkControls(activity: Activity, step: String) {
        val faults = faults ?: return
        val roots = roots(activity)
        for (root in roots) for (view in controls(root)) {
            val fault = when {
                view.width == 0 || view.height == 0 -> "0 px"
                seen(view).isEmpty -> if (scrolls(view)) null else "off the screen"
                else -> null
            } ?: continue
            val line = "${activity.javaClass.simpleName} ${idName(view) ?: view.javaClass.simpleName}: $fault (${place(view)})"
            if (line !in faults) faults += line
        }
        File("target/walk").mkdirs()
        png(roots.take(1), File("target/walk/$step.png"))   // the screen, then the window on top of it, each alone
        if (roots.size > 1) png(roots.takeLast(1), File("target/walk/$step-top.png"))
        File("target/walk/$step.txt").writeText(StringBuilder().also { tree -> roots.forEach { dump(it, 0, tree) } }.toString())
    }

    private fun controls(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOfNotNull(view.takeIf { it.hasOnClickListeners() }) + (0 until view.childCount).flatMap { controls(view.getChildAt(it)) }
        else -> listOfNotNull(view.takeIf { it.hasOnClickListeners() })
    }

    /** Whether a parent of the view scrolls (a list, a pager, a scroll view), which can bring it on screen. */
    private fun scrolls(view: View): Boolean = generateSequence(view.parent as? View) { it.parent as? View }.any {
        it.canScrollVertically(1) || it.canScrollVertically(-1) || it.canScrollHorizontally(1) || it.canScrollHorizontally(-1)
    }

    /** The activity's window with each shown dialog drawn over it, centred, behind a dim. */
    private fun png(roots: List<View>, file: File) {
        val base = roots.first()
        val w = base.width.takeIf { it > 0 } ?: 1080
        val h = base.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        base.draw(canvas)
        for (dialog in roots.drop(1)) {
            canvas.drawColor(0x99000000.toInt())
            canvas.save()
            canvas.translate((w - dialog.width) / 2f, (h - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
