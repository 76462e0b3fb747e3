/*
 * Defines a Binder interface with a single call, getDid, which returns a string, possibly from
 * another process, using the AIDL stub/proxy pattern. A service subclasses DidServiceStub and
 * implements getDid. A client passes the IBinder it received to asInterface, which returns either
 * the local object or a proxy that marshals the call through Parcels. Both sides must agree on
 * DESCRIPTOR and on the transaction code.
 */
package com.teltario.msa.supplementarydid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDidService extends IInterface{
    String getDid() throws RemoteException;

    abstract  class DidServiceStub extends Binder implements IDidService{
        /**
         * The proxy writes this as the interface token and enforceInterface checks it, so it must
         * equal the descriptor used by the remote side.
         */
        private static final String DESCRIPTOR = "com.teltario.msa.SupplementaryDID.IDidAidlInterface";
        static final int TRANSACTION_getDid = Binder.FIRST_CALL_TRANSACTION;

        public DidServiceStub(){
            this.attachInterface(this, DESCRIPTOR);
        }
        public static IDidService asInterface(IBinder binder){
            if(binder == null){
                return null;
            }
            // Within the same process the stub registered itself under DESCRIPTOR in its
            // constructor, so that object is returned directly with no marshalling; otherwise a
            // proxy wraps the binder.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if(iInterface != null && iInterface instanceof IDidService){
                return (IDidService)iInterface;
            }else{
                return new DidServiceProxy(binder);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code){
                case TRANSACTION_getDid:
                    data.enforceInterface(DESCRIPTOR);
                    String id = this.getDid();
                    // The reply is written as the exception header followed by the string,
                    // matching readException and then readString in the proxy.
                    reply.writeNoException();
                    reply.writeString(id);
                    return true;
                // Answers the framework's descriptor query without reading any arguments.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class DidServiceProxy implements IDidService{
            private IBinder mRemote;

            DidServiceProxy(IBinder remote){
                this.mRemote = remote;
            }
            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String getDid()throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(DidServiceStub.TRANSACTION_getDid,data,reply,0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
