/*
 * Receives flag queries over Android Binder and answers them by casting itself to FlagServiceBase,
 * so any subclass must also be one. onTransact reads each call's arguments from the Parcel in a
 * fixed order. It then calls init or one of the typed flag getters, and writes a no-exception
 * marker followed by the result into the reply.
 */
package flagservice;

import flags.FlagServiceBase;
import wrapper.BinderAdapter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class FlagServiceStub extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above 0xFFFFFF go to Binder's own handling first. Codes at or below that value
        // must carry the matching interface token, or enforceInterface throws.
        if (code > 0xFFFFFF) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        // This cast fails unless the concrete object is a FlagServiceBase.
        FlagServiceBase stub = (FlagServiceBase) this;
        switch (code) {
            case 1:
                stub.init(BinderAdapter.toInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 2: {
                String flagName = data.readString();
                int marker = ParcelHelper.marker;
                // Booleans travel as ints: any non-zero value is read as true, and the result is
                // written back as 1 or 0.
                boolean defaultValue = data.readInt() != 0;
                int provider = data.readInt();
                boolean result = stub.getBooleanFlagValue(flagName, defaultValue, provider);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case 3: {
                String flagName = data.readString();
                int defaultValue = data.readInt();
                int provider = data.readInt();
                int result = stub.getIntFlagValue(flagName, defaultValue, provider);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 4: {
                String flagName = data.readString();
                long defaultValue = data.readLong();
                int provider = data.readInt();
                long result = stub.getLongFlagValue(flagName, defaultValue, provider);
                reply.writeNoException();
                reply.writeLong(result);
                return true;
            }
            case 5: {
                String flagName = data.readString();
                String defaultValue = data.readString();
                int provider = data.readInt();
                String result = stub.getStringFlagValue(flagName, defaultValue, provider);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            // Unknown codes return false, and so do codes above 0xFFFFFF that Binder did not
            // handle.
            default:
                return false;
        }
    }
}
