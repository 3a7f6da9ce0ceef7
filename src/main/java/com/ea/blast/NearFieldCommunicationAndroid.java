package com.ea.blast;

import android.content.Context;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.nfc.NfcManager;
import android.os.Build;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class NearFieldCommunicationAndroid implements NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback {
    
    public int mUserData = 0;

    static List<NdefMessage> mPendingNFCList = new ArrayList<NdefMessage>();
    private NfcAdapter mNfcAdapter;
    private String mMimeType = "text/plain";

    public native void cbNFCCompletedTX(int userdata);

    public native String cbNFCProximityTX(int userdata);

    NearFieldCommunicationAndroid() {
    }

    /**
     * Returns true only when NFC is enabled and both push callbacks are registered. Registering
     * user data resets to 0, so call RegisterUserData after Init.
     */
    public boolean Init() {
        mUserData = 0;
        boolean registered = false;

        if (IsAvailable()) {
            final NfcManager manager = (NfcManager) MainActivity.GetInstance().getSystemService(Context.NFC_SERVICE);
            mNfcAdapter = manager.getDefaultAdapter();
            if (null != mNfcAdapter) {
                mNfcAdapter.setNdefPushMessageCallback(this, MainActivity.GetInstance());
                mNfcAdapter.setOnNdefPushCompleteCallback(this, MainActivity.GetInstance());
                registered = true;
            }
        }
        return registered;
    }

    public void RegisterUserData(int callbackUserData) {
        mUserData = callbackUserData;
    }

    /**
     * mNfcAdapter stays null when Init returned false, so calling Exit in that case throws.
     */
    public void Exit() {
        mNfcAdapter.setNdefPushMessageCallback(null, MainActivity.GetInstance());
        mNfcAdapter.setOnNdefPushCompleteCallback(null, MainActivity.GetInstance());
    }

    public void SetMimeType(String aMimeType) {
        mMimeType = aMimeType;
    }

    public boolean IsAvailable() {
        boolean enabled = false;
        // The push callback API used by Init needs Ice Cream Sandwich (API 14) or later. On older
        // versions this always returns false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                final NfcManager manager = (NfcManager) MainActivity.GetInstance().getSystemService(Context.NFC_SERVICE);
                final NfcAdapter adapter = manager.getDefaultAdapter();
                if( adapter != null )
                    enabled = adapter.isEnabled();
            } catch (Exception e) {
            }
        }
        return enabled;
    }

    /**
     * Callbacks from Android
     */

    @Override
    public void onNdefPushComplete(NfcEvent event) {
        cbNFCCompletedTX(mUserData);
    }

    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        final String msgNFC = cbNFCProximityTX(mUserData);
        NdefMessage msg = null;
        // An empty string from native means nothing is sent. Returning null tells the system there
        // is no message to push.
        if (msgNFC.equals(""))
            return msg;
        try {
            // getBytes uses the platform default charset, so the reader must decode the payload
            // with the same charset.
            NdefRecord record = createMimeRecord(mMimeType, msgNFC.getBytes());
            msg = new NdefMessage( new NdefRecord[] {record} );
        } catch (Exception e) {
            // Do nothing
        }
        return msg;
    }

    /**
     * Creates a custom MIME type encapsulated in an NDEF record
     */
    public NdefRecord createMimeRecord(String mimeType, byte[] payload) {
        byte[] mimeBytes = mimeType.getBytes(Charset.forName("US-ASCII"));
        return new NdefRecord(NdefRecord.TNF_MIME_MEDIA, mimeBytes, new byte[0], payload);
    }



    /*
       Returns the payload of the first record of the oldest pending NFC message
       and removes that message from the pending list.
       When the pending list is empty returns null.
    */
    public String GetPendingNFC() {
        if (mPendingNFCList.size() == 0)
            return null;

        NdefMessage msg = mPendingNFCList.get(0);
        mPendingNFCList.remove(0);

        // Only the first record is read, and its bytes are decoded with the platform default
        // charset.
        return new String(msg.getRecords()[0].getPayload());
    }

}
