/*
 * Implements TPByteArray over one java.nio ByteBuffer whose position, limit and capacity are the
 * cursor state that every read, write, seek and advance moves. The buffer comes from a heap
 * allocation, a wrapped byte array, or a native pointer passed to AppLibs.allocByteBuffer. Writers
 * fill from position 0, convertToReadBuffer flips the buffer, and readers then consume up to the
 * limit. Put methods return the number of bytes written.
 */
package com.jaltatia.applibs.util;

import com.jaltatia.applibs.AppLibs;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import tracelog.MethodTrace;

public class TPByteArrayBuffer implements TPByteArray {

    /**
     * Position, limit and capacity of this buffer back curPos, length, size and spaceAvailable
     * respectively.
     */
    private final ByteBuffer mBuffer;

    public TPByteArrayBuffer(int length) {
        MethodTrace.enter(45379);
        // allocate gives a zero-filled, big-endian buffer with position 0 and limit equal to
        // length, so multi-byte values use big-endian order unless it is changed.
        mBuffer = ByteBuffer.allocate(length);
        MethodTrace.exit(45379);
    }

    public TPByteArrayBuffer(byte[] buffer) {
        MethodTrace.enter(45380);
        // wrap shares the caller's array, so writes through this object change that array and the
        // reverse.
        mBuffer = ByteBuffer.wrap(buffer);
        MethodTrace.exit(45380);
    }

    public TPByteArrayBuffer(long ptr, int length) {
        MethodTrace.enter(45384);
        mBuffer =  AppLibs.allocByteBuffer(ptr, length);
        MethodTrace.exit(45384);
    }

    /**
     * Returns the distance from the current position to the first zero byte, or -1 if none
     * remains. Example: bytes "ab\0" give 2. Position is restored on return.
     */
    private static int strlen(ByteBuffer buffer) {
        MethodTrace.enter(45472);
        int orig_pos = buffer.position();
        int length = -1;
        
        while(buffer.hasRemaining()) {
            byte currentByte = buffer.get();
            if (currentByte == 0) {
                // Position already sits one past the zero byte, hence the minus one: starting at 4
                // with the zero at index 6, position is 7 and the length is 7 - 4 - 1 = 2.
                length = buffer.position() - orig_pos - 1;
                break;
            }
        }

        ((Buffer) buffer).position(orig_pos);
        MethodTrace.exit(45472);
        return length;
    }

    @Override
    public void advance(int bytes) {
        MethodTrace.enter(45397);
        ((Buffer) mBuffer).position(mBuffer.position() + bytes);
        MethodTrace.exit(45397);
    }

    @Override
    public void convertToReadBuffer() {
        MethodTrace.enter(45408);
        ((Buffer) mBuffer).flip();
        MethodTrace.exit(45408);
    }

    @Override
    @Deprecated
    public long curBufferPos() {
        // Not supported by this implementation; always 0.
        return 0;
    }

    @Override
    public int curPos() {
        MethodTrace.enter(45391);
        int retValue = mBuffer.position();
        MethodTrace.exit(45391);
        return retValue;
    }

    @Override
    public void flush() {
        MethodTrace.enter(45403);
        ((Buffer) mBuffer).rewind();
        MethodTrace.exit(45403);
    }

    @Override
    public byte getByte() {
        MethodTrace.enter(45443);
        byte retValue = mBuffer.get();
        MethodTrace.exit(45443);
        return retValue;
    }

    public ByteBuffer getByteBuffer() { return mBuffer;}

    @Override
    public ByteBuffer getBytes(ByteBuffer buffer, int length) {
        MethodTrace.enter(45449);
        int previousLimit = mBuffer.limit();
        ((Buffer) mBuffer).limit(mBuffer.position() + length);
        buffer.put(mBuffer);
        ((Buffer) mBuffer).limit(previousLimit);
        MethodTrace.exit(45449);
        return buffer;
    }

    @Override
    public double getDouble() {
        MethodTrace.enter(45463);
        double retValue = mBuffer.getDouble();
        MethodTrace.exit(45463);
        return retValue;
    }

    @Override
    public int getInt() {
        MethodTrace.enter(45436);
        int retValue = mBuffer.getInt();
        MethodTrace.exit(45436);
        return retValue;
    }

    @Override
    public long getLong() {
        MethodTrace.enter(45438);
        long retValue = mBuffer.getLong();
        MethodTrace.exit(45438);
        return retValue;
    }

    @Override
    public String getString() {
        MethodTrace.enter(45459);
        int length = strlen(mBuffer);

        // With no zero byte before the limit there is no string, and the position is left where it
        // was.
        if (length < 0) {
            MethodTrace.exit(45459);
            return null;
        }
        //one more length
        length += 1;

        // Reading length plus one bytes consumes the terminator too, so the next read starts just
        // after it.
        byte[] tempString = new byte[length];
        mBuffer.get(tempString);

        String oRet = new String (tempString, StandardCharsets.UTF_8);
        MethodTrace.exit(45459);
        return oRet;
    }

    @Override
    public int length() {
        MethodTrace.enter(45390);
        // remaining is limit minus position, so after a flip it counts the bytes not yet read.
        int retValue = mBuffer.remaining();
        MethodTrace.exit(45390);
        return retValue;
    }

    @Override
    public int putByte(byte b) {
        MethodTrace.enter(45418);
        mBuffer.put(b);
        MethodTrace.exit(45418);
        return 1;
    }

    @Override
    public int putBytes(ByteBuffer buffer) {
        MethodTrace.enter(45421);
        // The count is taken first because put drains the source buffer to zero remaining.
        int remaining = buffer.remaining();
        mBuffer.put(buffer);
        MethodTrace.exit(45421);
        return remaining;
    }

    @Override
    public int putDouble(double d) {
        MethodTrace.enter(45433);
        mBuffer.putDouble(d);
        MethodTrace.exit(45433);
        return 8;
    }

    @Override
    public int putInt(int i) {
        MethodTrace.enter(45412);
        mBuffer.putInt(i);
        MethodTrace.exit(45412);
        return 4;
    }

    @Override
    public int putLong(long l) {
        MethodTrace.enter(45415);
        mBuffer.putLong(l);
        MethodTrace.exit(45415);
        return 8;
    }

    @Override
    public int putString(String s) {
        MethodTrace.enter(45428);
        // Writes the UTF-8 bytes with no terminating zero and returns their count, so "é" returns
        // 2; getString returns null unless a zero byte follows somewhere before the limit.
        byte[] stringData = s.getBytes(StandardCharsets.UTF_8);
        mBuffer.put(stringData);
        MethodTrace.exit(45428);
        return stringData.length;
    }

    @Override
    public void seek(int offset) {
        MethodTrace.enter(45400);
        ((Buffer) mBuffer).position(offset);
        MethodTrace.exit(45400);
    }

    @Override
    public int size() {
        MethodTrace.enter(45385);
        int retValue = mBuffer.capacity();
        MethodTrace.exit(45385);
        return retValue;

    }

    @Override
    public int spaceAvailable() {
        MethodTrace.enter(45387);
        // Measured against capacity, not limit: capacity 64 with position 12 gives 52 even after a
        // flip has lowered the limit.
        int retValue = mBuffer.capacity() - mBuffer.position();
        MethodTrace.exit(45387);
        return retValue;
    }
}
