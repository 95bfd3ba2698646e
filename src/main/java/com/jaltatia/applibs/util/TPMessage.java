package com.jaltatia.applibs.util;

/** A message of a TPMessageQueue: id, sequence number, two int and one long parameter, and a data buffer. */
public interface TPMessage {
    TPByteArray array();

    TPMessage copyFrom(TPMessage msg);

    int getID();

    int getDataLength();

    int getSeqNum();

    int getParam0();

    int getParam1();

    long getParamL();

    TPMessage setID(int id);

    TPMessage setDataLength(int length);

    TPMessage setSeqNum(int num);

    TPMessage setParam0(int param0);

    TPMessage setParam1(int param1);

    TPMessage setParamL(long paramL);
}
