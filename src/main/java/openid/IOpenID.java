/*
 * Client side of a Binder interface. Stub.asInterface returns the object itself when the binder
 * holds a matching local implementation in the same process. Otherwise it wraps the binder in a
 * Proxy. Proxy.getIdentifier writes the interface descriptor and three strings into a Parcel,
 * makes a blocking transaction with code 1, then rethrows any remote exception or returns the
 * reply string.
 */
package openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface IOpenID extends IInterface {
    abstract class Stub extends Binder implements IOpenID {
        /**
         * A null binder returns null. A local interface of some other type is wrapped in a Proxy,
         * like a remote binder.
         */
        public static IOpenID asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface( "com.heytap.openid.IOpenID");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IOpenID)) ? new Proxy(binder) : (IOpenID) queryLocalInterface;
        }

        public static class Proxy implements IOpenID {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getIdentifier(String string, String string2, String string3) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.heytap.openid.IOpenID");
                        data.writeString(string);
                        data.writeString(string2);
                        data.writeString(string3);
                        // Code 1 must match the service's transaction code. Flag 0 makes the call
                        // synchronous, so reply is filled before transact returns.
                        this.remote.transact(1, data, reply, 0);
                        // Rethrows an exception the remote side wrote before its result. Only
                        // after that is the string read.
                        reply.readException();
                        return reply.readString();
                    } finally {
                        // Both parcels are recycled on every path, including failures.
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    // Any failure, including a checked RemoteException from transact, propagates
                    // unchanged even though the method declares no exceptions.
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows a checked exception (such as RemoteException) without declaring it.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

}
