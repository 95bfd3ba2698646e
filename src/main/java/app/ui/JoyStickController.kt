/*
 * Turns raw stick events into direction callbacks. onStickChanged records a start point, maps each
 * move to one of four directions, and posts CLEAR and START messages to a handler on the main
 * looper. The handler calls onDirectionStart at once, waits 500 ms, then calls onDirectionRepeat
 * every repeatDelay ms until a CLEAR arrives. A CLEAR before the first repeat is reported as a
 * tap, and a CLEAR during repeats as a hold end. The controller keeps lastDirection, and the
 * handler keeps the repeating flag that stops the loop.
 */
package app.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.jaltatia.uifoundation.view.JoyStick.Direction
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.atan2
import tracelog.MethodTrace

class JoyStickController {

    private var startX = 0
    private var startY = 0
    private var lastDirection: Direction? = null
    /**
     * Sets the gap between repeats after the first one. The first repeat always waits
     * ON_START_DELAY instead.
     */
    private var repeatDelay: Int = 0

    /**
     * The handler is created on first use, and without locking, so the first use should come from
     * one thread. It always runs on the main looper, whatever thread posts to it.
     */
    val handler: Handler by lazy(LazyThreadSafetyMode.NONE) { JoyStickHandler(this@JoyStickController) }

    var listener : JoyStickListener? = null

    init {
        MethodTrace.enter(45577)
        repeatDelay = 500
        reset()
        MethodTrace.exit(45577)
    }

    fun onStickChanged(index:Int,action:Int,x:Int,y:Int ){
        MethodTrace.enter(45617)
        // 0 records the start point, 1 tracks the direction, anything else ends the gesture
        when (action) {
            0 -> {
                startX = x
                startY = y
                lastDirection = null
            }

            1 -> {
                val direction = computeDirection(x - startX, y - startY)
                // A message is posted only when the direction changes and the point is off the
                // start. On the first move lastDirection is null, so UP fills the CLEAR event.
                // With nothing pending, that CLEAR only sets the stop flag, and the START that
                // follows clears it.
                if (lastDirection != direction && (x != startX || y != startY)) {
                    handler.sendMessage(Message.obtain(handler, CLEAR_MSG, JoyStickEvent(index, lastDirection ?: Direction.UP)))
                    handler.sendMessage(Message.obtain(handler, START_MSG, JoyStickEvent(index, direction)))
                    lastDirection = direction
                }
            }

            else -> {
                // The gesture ends here. Pending repeats are cleared and the start point goes back
                // to 0,0.
                handler.sendMessage(Message.obtain(handler, CLEAR_MSG, JoyStickEvent(index, lastDirection ?: Direction.UP)))
                reset()
            }
        }
        MethodTrace.exit(45617)
    }

    fun computeDirection(_x:Int,_y:Int): Direction{
        MethodTrace.enter(45650)
        var direction:Direction

        val dx = _x
        val dy = _y

        if(dx == 0 && dy < 0){
            direction = Direction.DOWN
        }else if(dx == 0 && dy > 0){
            direction = Direction.UP
        }else if(dy == 0 && dx < 0){
            direction = Direction.RIGHT
        }else if(dy == 0 && dx > 0){
            direction = Direction.LEFT
        }else{
            // This is the angle from the horizontal in degrees, and exactly 45 counts as left or
            // right. For dx=4, dy=3 it is about 36.9, giving LEFT. For dx=3, dy=4 it is about
            // 53.1, giving UP. A zero offset also ends up as LEFT, but onStickChanged does not
            // post a message for it.
            val a = atan2(abs(dy).toDouble(),abs(dx).toDouble()) * 180 /Math.PI

            val leftRight = a in 0.0..45.0
            direction = when{
                dx > 0 && dy > 0 -> if (leftRight)  Direction.LEFT else Direction.UP
                dx < 0 && dy > 0 -> if (leftRight)  Direction.RIGHT else Direction.UP
                dx < 0 -> if (leftRight)  Direction.RIGHT else Direction.DOWN
                else -> if (leftRight)  Direction.LEFT else Direction.DOWN

            }
        }
        MethodTrace.exit(45650)
        return direction
    }

    fun setFastMode(fast:Boolean){
        // The delay is read each time a repeat is scheduled, so a change takes effect from the
        // next repeat.
        repeatDelay = if (fast) 500 else 1000
    }

    private fun reset(){
        startX = 0
        startY = 0
        lastDirection = null
    }

    /**
     * Holds the controller through a weak reference so delayed messages do not keep it alive. Once
     * the controller has been collected, messages are dropped without any callback.
     */
    class JoyStickHandler(joyStick: JoyStickController ): Handler(Looper.getMainLooper()){
        private val controllerRef = WeakReference<JoyStickController>(joyStick)
        private var repeating: Boolean = false
        override fun handleMessage(msg: Message) {
            MethodTrace.enter(45547)
            super.handleMessage(msg)
            val controller = controllerRef.get() ?: return MethodTrace.exit(45547)
            val event = msg.obj as? JoyStickEvent ?: return MethodTrace.exit(45547)
            when(msg.what){
                START_MSG ->{
                    repeating = false
                    controller.listener?.onDirectionStart(event.index,event.direction)
                    // The first repeat is scheduled after ON_START_DELAY. Until it runs, a CLEAR
                    // will find REPEAT_MSG still pending and report a tap.
                    sendMessageDelayed(Message.obtain(this,REPEAT_MSG,msg.obj),ON_START_DELAY.toLong())
                }
                CLEAR_MSG -> {
                    if(hasMessages(REPEAT_MSG)){
                        removeMessages(REPEAT_MSG)
                        controller.listener?.onDirectionTap(event.index,event.direction)
                    }
                    // A pending RERUN_MSG means at least one repeat has already fired, so the
                    // release is reported as a hold end.
                    if(hasMessages(RERUN_MSG)){
                        removeMessages(RERUN_MSG)
                        controller.listener?.onDirectionHoldEnd(event.index,event.direction)
                    }
                    // Setting repeating to true stops the loop, so a repeat message already taken
                    // from the queue returns without calling the listener.
                    repeating = true
                }
                REPEAT_MSG,RERUN_MSG ->{
                    if(repeating) return MethodTrace.exit(45547)
                    controller.listener?.onDirectionRepeat(event.index,event.direction)
                    // Each repeat schedules the next one itself, which keeps the chain going until
                    // a CLEAR removes it.
                    sendMessageDelayed(Message.obtain(this,RERUN_MSG,msg.obj),controller.repeatDelay.toLong())
                }
            }
            MethodTrace.exit(45547)
        }
    }

    companion object{
        /**
         * Message codes are used as Message.what. The start delay is in milliseconds.
         */
        private const val ON_START_DELAY = 500
        private const val START_MSG = 0
        private const val CLEAR_MSG = 1
        private const val REPEAT_MSG = 2
        private const val RERUN_MSG = 3
    }
}
