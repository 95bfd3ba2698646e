package com.jaltatia.applibs.util;

import java.nio.ByteBuffer;

/** A byte buffer read and written in order: values are put, then read back after convertToReadBuffer. */
public interface TPByteArray {
    void advance(int bytes);

    void convertToReadBuffer();

    long curBufferPos();

    int curPos();

    void flush();

    byte getByte();

    ByteBuffer getBytes(ByteBuffer buffer, int length);

    double getDouble();

    int getInt();

    long getLong();

    String getString();

    int length();

    int putByte(byte b);

    int putBytes(ByteBuffer buffer);

    int putDouble(double d);

    int putInt(int i);

    int putLong(long l);

    int putString(String s);

    void seek(int offset);

    int size();

    int spaceAvailable();
}
