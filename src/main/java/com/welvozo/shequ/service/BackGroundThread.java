/*
 * Keeps a long-lived socket to the push server for NotificationService, reconnecting five seconds
 * after every drop or error for as long as the service's mBackGroundThread still refers to this
 * thread. After connecting it sends an identify message, then splits the incoming character stream
 * into complete JSON objects and hands each one to OnRecvMessage. That dispatcher drops messages
 * addressed to another phone, records heartbeat acknowledgements, links the service's
 * HeartBeatThread to this connection, writes acknowledgements back on mOut, and turns payloads
 * into NOTIFICATIONRECEIVER broadcasts, de-duplicating broadcast IDs through shared preferences.
 */
package com.welvozo.shequ.service;

import android.content.Intent;
import android.util.Base64;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.SharedPreferencesUtil;
import com.welvozo.shequ.util.Tools;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//长链接线程
public class BackGroundThread extends Thread {


    //上一次心跳时间
    String mstrLastHeatBeatAck;

    //所属服务
    NotificationService mService;

    //socket 输入输出流
    InputStream mIn;
    /**
     * Public and written by the acknowledgement handlers below; CloseConn sets it to null between
     * connections.
     */
    public OutputStream mOut;

    //推送服务器连接
    Socket mSocket;

    /**
     * The service keeps this object in mBackGroundThread, and run() stops looping once that field
     * refers to another object.
     */
    BackGroundThread(NotificationService service) {
        super();
        mService = service;
    }

    @Override
    public void run() {
        super.run();

        // Ends only when the service replaces or clears mBackGroundThread; a dropped connection by
        // itself just leads to a reconnect through the finally block.
        while (mService.mBackGroundThread == this) {
            try {
                GlobApplication App = (GlobApplication) mService.getApplicationContext();

                // The server address is resolved once and cached on the application object, and
                // later reconnects reuse the cached IP.
                if (App.mstrNotifyServerIP.length()==0){
                    InetAddress ipaddress = InetAddress.getByName("notify.example");
                    App.mstrNotifyServerIP = ipaddress.getHostAddress();
                }



                mSocket = new Socket();
                mSocket = new Socket(App.mstrNotifyServerIP, Constants.NOTIFICATION_SERVER_PORT);

                Tools.Logger(mService.getClass(), String.format("启动长连接,端口号:%d", Constants.NOTIFICATION_SERVER_PORT));

                mIn = mSocket.getInputStream();
                mOut = mSocket.getOutputStream();

                // Identify message of type 1 carrying this device's ID; the server's identify ack
                // is what links the heartbeat thread to this connection.
                String str = String.format("{\"type\":1,\"id\":\"%s\"}", new Object[]{Tools.GetID(mService)});
                Tools.Logger(mService.getClass(), str);

                mOut.write(str.getBytes());

                InputStreamReader reader = new InputStreamReader(mIn);
                // Each read takes up to 1000 chars; a partial message carries over to later reads
                // in strPending.
                char[] receiveBuf = new char[1000];
                String strPending = "";
                int iByteRead;
                while (true) {
                    iByteRead = reader.read(receiveBuf);
                    if (iByteRead == -1) {
                        Tools.Error(mService.getClass(), "长连接被断开");
                        break;
                    } else {
                        strPending += new String(receiveBuf, 0, iByteRead);

                        //一次读到的可能是几条消息,也可能是半条:逐条取出完整的JSON对象,余下的等下次读到
                        for (int i = strPending.indexOf('}'); i != -1; i = strPending.indexOf('}', i + 1)) {
                            // Tries the text up to each '}' in turn. Example: for pending text
                            // {"a":{"b":1}}{"ty the first '}' closes only the inner object, so
                            // parsing fails and the next '}' is tried; that prefix parses and is
                            // dispatched, and {"ty stays pending.
                            String strMsg = strPending.substring(0, i + 1);
                            try {
                                NBSJSONObjectInstrumentation.init(strMsg);
                            } catch (JSONException e) {
                                continue;
                            }
                            OnRecvMessage(strMsg);
                            strPending = strPending.substring(i + 1);
                            // Reset to -1 so the loop's indexOf('}', i + 1) restarts at index 0 of
                            // the shortened text.
                            i = -1;
                        }
                        receiveBuf = new char[1000];
                    }
                }

            } catch (Exception e) {
                //遇到超时或者其他错误,记录后关闭连接并重新连接
                if (e!=null) {
                    Tools.Error(mService.getClass(), e.getMessage());
                }
            } finally {
                try {
                    // Runs after both a normal disconnect and an exception, so the streams and
                    // socket are released before the next attempt.
                    CloseConn();
                    // Waits five seconds before reconnecting, so a server that is down is not
                    // retried in a tight loop.
                    Thread.sleep(5000);
                }catch (Exception es){
                    es.printStackTrace();
                    Tools.Error(mService.getClass(), "finally 异常");
                }

            }

        }

    }

    /**
     * Closes the input, the output and then the socket, nulling each field so a later call skips
     * what is already closed; all three share one try, so an exception stops the remaining closes.
     */
    public void CloseConn(){
        try {
            if (mIn!=null){
                mIn.close();
                mIn=null;
            }

            if (mOut!=null){
                mOut.close();
                mOut=null;
            }

            if (mSocket!=null){
                mSocket.close();
                mSocket=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Parses one complete JSON message and dispatches on its type field; any exception, including
     * a missing type, is caught and the raw message printed.
     */
    void OnRecvMessage(String strMsg) {
        try {
            JSONObject JsonRoot = NBSJSONObjectInstrumentation.init(strMsg);
            int iType = JsonRoot.getInt("type");
            // A message with an id field is handled only when that id equals the stored login
            // phone; a message without one is handled regardless.
            if (JsonRoot.has("id")) {
                String strPhone = JsonRoot.getString("id");

                String strLoginPhone = SharedPreferencesUtil.GetShareString(mService, SharedPreferencesUtil.SHAREPREFERENCE_PHONE);
                if (strPhone.equals(strLoginPhone) == false) {
                    Tools.Logger(mService.getClass(), "拒绝接收,不是发给我的");
                    return;
                }

            }


            switch (iType) {
                case ServiceMessage.MSGTYPE_INDENTIFY_ACK: {
                    //进行心跳反馈
                    mstrLastHeatBeatAck = Tools.GetCurrentTime();
                    // Points the service's HeartBeatThread at this connection once the server
                    // acknowledges the identify message.
                    mService.mHeartBeatThread.mParentThread = this;
                }
                break;
                case ServiceMessage.MSGTYPE_NOTIFYTOCLIENT:
                case ServiceMessage.MSGTYPE_NOTIFYTIMERTOCLIENT: {
                    //广播信息
                    OnNotifyClient(JsonRoot);
                }
                break;
                case ServiceMessage.MSGTYPE_HEARTBEAT_ACK:
                {
                    mstrLastHeatBeatAck = Tools.GetCurrentTime();
                    Tools.Logger(BackGroundThread.class, String.format("心跳时间:%s",mstrLastHeatBeatAck));
                }
                break;
                case ServiceMessage.MSGTYPE_NOTIFYLOSTTOCLIENT: {
                    OnNotifyLostClient(JsonRoot);
                }
                break;
                case ServiceMessage.MSGTYPE_BROADCASTCLIENT: {
                    int iMsgID = JsonRoot.getInt("msgid");
                    //MsgID  去重
                    String strShares = SharedPreferencesUtil.GetShareString(mService, SharedPreferencesUtil.SHAREPREFERENCE_TUISONGIDLIST);
                    String strNewID = String.format("%d|", iMsgID);
                    // IDs are stored as "n|" entries, so with stored 12|45| the check looks for
                    // |45| in |12|45|; the leading '|' stops ID 5 from matching inside 45.
                    if (("|" + strShares).contains("|" + strNewID) == false) {
                        String[] strIDS = strShares.split("\\|");
                        // The msg field is Base64 text whose decoded bytes form a JSON object with
                        // msg, title and msgtype.
                        byte[] bs = JsonRoot.getString("msg").getBytes();
                        String strMsgBody = new String(Base64.decode(bs, Base64.NO_WRAP));

                        JSONObject JsonBody = NBSJSONObjectInstrumentation.init(strMsgBody);
                        String strContent = JsonBody.getString("msg");
                        String strTitle = JsonBody.getString("title");
                        String strType = JsonBody.getString("msgtype");

                        //通知消息内容
                        NotifyMsg(strTitle, strContent, strType);

                        String strShare = "";
                        int iLen = strIDS.length;
                        // Once more than 300 IDs are stored, the oldest 200 are dropped: with 301
                        // IDs, indices 200 to 300 (101 IDs) are kept before the new one is
                        // appended.
                        if (iLen > 300) {
                            for (int i = 200; i < iLen; i++) {
                                strShare += strIDS[i];
                                strShare += "|";
                            }
                            strShares = strShare;
                        }

                        strShares += strNewID;

                        // The ID is saved only after the notification is broadcast; if decoding
                        // throws, nothing is saved and a resend is processed again.
                        SharedPreferencesUtil.SetShareString(mService, SharedPreferencesUtil.SHAREPREFERENCE_TUISONGIDLIST, strShares);
                    }
                }
                break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(strMsg);
        }

    }

    /**
     * Sends one NOTIFICATIONRECEIVER broadcast carrying title, msg and msgtype extras.
     */
    void NotifyMsg(String strTitle, String strMsg, String strType) {
        //广播信息改变

        try {
            Intent intent = new Intent("NOTIFICATIONRECEIVER");
            intent.putExtra("title", strTitle);
            intent.putExtra("msg", strMsg);
            intent.putExtra("msgtype", strType);
            mService.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts the array's elements in order; the try surrounds the whole loop, so an element
     * missing a field stops the elements after it.
     */
    void NotifyMsg(JSONArray josnArray) {

        try {

            for (int i = 0; i < josnArray.length(); i++) {

                JSONObject obj = josnArray.getJSONObject(i);
                String strMsg = obj.getString("msg");
                String strTitle = obj.getString("title");
                String strType = obj.getString("msgtype");

                //通知消息内容
                NotifyMsg(strTitle, strMsg, strType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void OnNotifyClient(JSONObject JsonRoot) {

        try {

            int iType = JsonRoot.getInt("type");
            int iID = JsonRoot.getInt("msgid");

            JSONArray MsgArray = JsonRoot.getJSONArray("msg");


            System.out.println(NBSJSONArrayInstrumentation.toString(MsgArray));

            // The ack echoes msgid with a type one higher than the received type, so a received
            // type n is acknowledged as n + 1.
            String strRet = String.format("{ \"type\":%d, \"msgid\" : %d}", new Object[]{iType + 1, iID});

            Tools.Logger(mService.getClass(), strRet);

            // The ack is written before the local broadcasts, so a failure in NotifyMsg does not
            // prevent it, while a failed write skips the broadcasts.
            mOut.write(strRet.getBytes());

            NotifyMsg(MsgArray);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void OnNotifyLostClient(JSONObject JsonRoot) {

        try {
            String strID = JsonRoot.getString("id");
            JSONArray MsgArray = JsonRoot.getJSONArray("msg");


            System.out.println(strID + ", " + NBSJSONArrayInstrumentation.toString(MsgArray));

            // Unlike OnNotifyClient, this ack uses a fixed ack type and echoes the message's id
            // field instead of a msgid.
            String strRet = String.format("{ \"type\":%d, \"id\" : \"%s\"}", new Object[]{ServiceMessage.MSGTYPE_NOTIFYLOSTTOCLIENT_ACK, strID});

            Tools.Logger(mService.getClass(), strRet);

            mOut.write(strRet.getBytes());

            NotifyMsg(MsgArray);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
