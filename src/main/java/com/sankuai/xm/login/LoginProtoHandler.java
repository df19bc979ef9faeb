/*
 * Decodes login packets that arrive as a URI plus raw bytes and passes the decoded fields on to
 * LoginMgr. onProto switches on the URI and calls one private handler per packet type. Each
 * handler fills the matching proto object with unmarshall, logs it and calls the matching LoginMgr
 * callback. Detect packets are the one case answered here: an ack with the local uid and the
 * echoed stamp goes back on the manager's current login link. onProto catches and logs any
 * exception from decoding or dispatch, so a malformed packet never reaches the caller.
 */
package com.sankuai.xm.login;

import com.sankuai.xm.login.proto.PDetectClient;
import com.sankuai.xm.login.proto.PDetectClientAck;
import com.sankuai.xm.login.proto.PKickoff;
import com.sankuai.xm.login.proto.PLoginByPassportRes;
import com.sankuai.xm.login.proto.PLoginByUidRes;
import com.sankuai.xm.login.proto.PLogoutRes;
import com.sankuai.xm.login.proto.PPing;
import com.sankuai.xm.login.proto.PQrySrvTimestampRes;
import com.sankuai.xm.proto.login.PExchangeRes;
import com.sankuai.xm.protobase.ProtoLog;

public class LoginProtoHandler {
    /**
     * Manager given to the constructor; every handler except the detect reply forwards its result
     * through it.
     */
    private LoginMgr mLoginMgr = null;

    public LoginProtoHandler(LoginMgr sdk) {
        mLoginMgr = sdk;
    }

    /**
     * lstamp is not used here. URIs without a case are only logged and their bytes are dropped.
     */
    public void onProto(long lstamp, int uri, byte[] data) {
        try {
            switch (uri) {
                case LoginUris.URI_LOGIN_BY_UID_RES:
                    handleLoginByUidRes(data);
                    break;
                case LoginUris.URI_LOGIN_BY_PASSPORT_RES:
                    handleLoginByPassportRes(data);
                    break;
                case LoginUris.URI_KICK:
                    handleKickoff(data);
                    break;
                case LoginUris.URI_PING:
                    handlePing(data);
                    break;
                case LoginUris.URI_DETECT:
                    handleDetect(data);
                    break;
                case LoginUris.URI_LOGIN_QRYSRVTIMESTAMPRES:
                    handleQrySrvTimestampRes(data);
                    break;
                case LoginUris.URI_PEXCHANGRES:
                    handleExchangeRes(data);
                    break;
                case LoginUris.URI_LOGOUTRES:
                    handleLogoutRes(data);
                    break;
                default:
                    ProtoLog.error("LoginProtoHandler.onProto, unknown uri=" + uri);
                    break;
            }
        } catch (Exception e) {
            // Catching Exception here covers unmarshall failures on short or corrupt data as well
            // as errors thrown inside LoginMgr callbacks.
            ProtoLog.error("LoginProtoHandler.onProto, e=" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void handleLoginByUidRes(byte[] data) {
        PLoginByUidRes res = new PLoginByUidRes();
        res.unmarshall(data);
        ProtoLog.debug("LoginProtoHandler.onLoginByUidRes, res/uid/cookie/lastDeviceData=" + res.resCode + "," + res.uid + "," + res.cookie + "," + res.lastDeviceData);
        // The uid and passport handlers differ only in the last argument, 1 here and 2 there; both
        // pass null in the third slot.
        mLoginMgr.onLoginRes(res.resCode, res.uid, null, res.cookie, res.lastDeviceData, 1);
    }

    private void handleLoginByPassportRes(byte[] data) {
        PLoginByPassportRes res = new PLoginByPassportRes();
        res.unmarshall(data);
        ProtoLog.debug("LoginProtoHandler.onLoginByPassportRes, res=" + res.resCode);
        mLoginMgr.onLoginRes(res.resCode, res.uid, null, res.cookie, res.lastDeviceData, 2);
    }

    private void handleKickoff(byte[] data) {
        PKickoff res = new PKickoff();
        res.unmarshall(data);
        ProtoLog.debug("LoginProtoHandler.onLoginByPassportRes, res=" + res.uid + "," + res.reason);
        mLoginMgr.onKick(res.uid, res.reason);
    }

    private void handlePing(byte[] data) {
        PPing res = new PPing();
        res.unmarshall(data);
        ProtoLog.debug("LoginProtoHandler.onPing, uid=" + res.uid);
        // The time passed on is the local receive time from the system clock, not a value carried
        // in the packet.
        mLoginMgr.onPing(res.uid, System.currentTimeMillis());
    }

    private void handleDetect(byte[] data) {
        PDetectClient res = new PDetectClient();
        res.unmarshall(data);
        PDetectClientAck ack = new PDetectClientAck();
        // The ack carries the uid stored in the LoginMyInfo singleton rather than one read from
        // the detect packet, and copies res.stamp unchanged.
        ack.uid = LoginMyInfo.getInstance().getUid();
        ack.stamp = res.stamp;
        ProtoLog.debug("LoginProtoHandler.onDetect, uid/stamp=" + ack.uid + "," + ack.stamp);
        LoginLink link = mLoginMgr.getLoginLink();
        // With no current link the ack is not sent and nothing is queued for later.
        if (link != null) {
            link.send(ack.marshall());
        }
    }

    private void handleQrySrvTimestampRes(byte[] data) {
        PQrySrvTimestampRes res = new PQrySrvTimestampRes();
        res.unmarshall(data);
        ProtoLog.debug("LoginProtoHandler.onQrySrvTimestampRes, lstamp/sstamp=" + res.lstamp + "," + res.sstamp);
        mLoginMgr.onQrySrvTimestampRes(res.lstamp, res.sstamp);
    }

    private void handleExchangeRes(byte[] data) {
        PExchangeRes res = new PExchangeRes();
        res.unmarshall(data);
        ProtoLog.debug("LoginProtoHandler.onExchangeRes, rescode/isencryed=" + res.rescode + "," + res.isencryed);
        mLoginMgr.onExchangeRes(res.rescode, res.isencryed);
    }

    private void handleLogoutRes(byte[] data) {
        PLogoutRes res = new PLogoutRes();
        res.unmarshall(data);
        ProtoLog.log("onLogoutRes,"+"res uid= " + res.uid);
        // The logout response's uid is only logged; notifyLogoff(true) is called whatever the
        // packet holds.
        mLoginMgr.notifyLogoff(true);
    }

}
