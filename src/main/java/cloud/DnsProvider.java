/*
 * Adapts the static CLDNS server lookup to the IDns interface. Each interface getter forwards to
 * the CLDNS getter of the same name and returns its string unchanged. The two purchase-server
 * getters are the exception: they forward to CLDNS methods with different names. The class holds
 * no state and caches nothing, so every call reads CLDNS at that moment and later changes there
 * show through at once. Instances come only from create, because the constructor is private.
 */
package cloud;

import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clsdk.dns.CLDNS;

/**
 * Any code that accepts an IDns can be given this class to read the server addresses CLDNS holds.
 */
public class DnsProvider implements IDns {

    /**
     * Private, so create is the only way to get an instance from outside this class.
     */
    private DnsProvider() {
    }

    /**
     * Returns a new object on every call rather than a shared one; with no state, separate
     * instances behave identically.
     */
    public static IDns create() {
        return new DnsProvider();
    }

    @Override
    public String getAdsServer() {
        // Like every getter here, this returns whatever CLDNS returns, with no check or default
        // applied.
        return CLDNS.getAdsServer();
    }

    @Override
    public String getAlgCloudServer() {
        return CLDNS.getAlgCloudServer();
    }

    @Override
    public String getAndLinkServer() {
        return CLDNS.getAndLinkServer();
    }

    @Override
    public String getArgusServer() {
        return CLDNS.getArgusServer();
    }

    @Override
    public String getBaseServer() {
        return CLDNS.getBaseServer();
    }

    @Override
    public String getBiServer() {
        return CLDNS.getBiServer();
    }

    @Override
    public String getBladeUrl() {
        return CLDNS.getBladeUrl();
    }

    @Override
    public String getCasServer() {
        return CLDNS.getCasServer();
    }

    @Override
    public String getCdsServer() {
        return CLDNS.getCdsServer();
    }

    @Override
    public String getCloudServer() {
        return CLDNS.getCloudServer();
    }

    @Override
    public String getCogninetUrl() {
        return CLDNS.getCogninetUrl();
    }

    @Override
    public String getComplexUrl() {
        return CLDNS.getComplexUrl();
    }

    @Override
    public String getDnsServer() {
        return CLDNS.getDnsServer();
    }

    @Override
    public String getFMSServer() {
        return CLDNS.getFMSServer();
    }

    @Override
    public String getFaceServer() {
        return CLDNS.getFaceServer();
    }

    @Override
    public String getFacebaseUrl() {
        return CLDNS.getFacebaseUrl();
    }

    @Override
    public String getGBAPIServer() {
        return CLDNS.getGBAPIServer();
    }

    @Override
    public String getGatewayServer() {
        return CLDNS.getGatewayServer();
    }

    @Override
    public String getGatewayUrl() {
        return CLDNS.getGatewayUrl();
    }

    @Override
    public String getIotDomain() {
        return CLDNS.getIotDomain();
    }

    @Override
    public String getIotH5Domain() {
        return CLDNS.getIotH5Domain();
    }

    @Override
    public String getLokiStreamUrl() {
        return CLDNS.getLokiStreamUrl();
    }

    @Override
    public String getLokiUrl() {
        return CLDNS.getLokiUrl();
    }

    @Override
    public String getLookupServer() {
        return CLDNS.getLookupServer();
    }

    @Override
    public String getLookupServerBase() {
        return CLDNS.getLookupServerBase();
    }

    @Override
    public String getMagikUrl() {
        return CLDNS.getMagikUrl();
    }

    @Override
    public String getMagnetoUrl() {
        return CLDNS.getMagnetoUrl();
    }

    @Override
    public String getMantisUrl() {
        return CLDNS.getMantisUrl();
    }

    @Override
    public String getMqttServer() {
        return CLDNS.getMqttServer();
    }

    @Override
    public String getNamorWechatServer() {
        return CLDNS.getNamorWechatServer();
    }

    /**
     * The interface name and the CLDNS name differ here; this returns the CLDNS
     * new-purchase-server entry, so renaming either side means keeping this mapping in step.
     */
    @Override
    public String getNewPurchaseServer() {
        return CLDNS.getNewLecamPurchaseServer();
    }

    @Override
    public String getNewReTurnServer() {
        return CLDNS.getNewReTurnServer();
    }

    @Override
    public String getNewRetailDomain() {
        return CLDNS.getNewRetailDomain();
    }

    @Override
    public String getNewStunServer() {
        return CLDNS.getNewStunServer();
    }

    @Override
    public String getOperateServer() {
        return CLDNS.getOperateServer();
    }

    @Override
    public String getPayServer() {
        return CLDNS.getPayServer();
    }

    @Override
    public String getPepperUrl() {
        return CLDNS.getPepperUrl();
    }

    /**
     * This getter is also mapped across differing names: it reads the CLDNS purchase-server entry,
     * not the new one that getNewPurchaseServer returns.
     */
    @Override
    public String getPurchaseServer() {
        return CLDNS.getLecamPurchaseServer();
    }

    @Override
    public String getSMBDomain() {
        return CLDNS.getSMBDomain();
    }

    @Override
    public String getSmbH5PageUrl() {
        return CLDNS.getSmbH5PageUrl();
    }

    @Override
    public String getSmbNoticeCenterUrl() {
        return CLDNS.getSmbNoticeCenterUrl();
    }

    @Override
    public String getUpdateServer() {
        return CLDNS.getUpdateServer();
    }

    @Override
    public String getUpnsDomain() {
        return CLDNS.getUpnsDomain();
    }

    @Override
    public String getVISDomain() {
        return CLDNS.getVISDomain();
    }

    @Override
    public String getWakeupServerIP() {
        return CLDNS.getWakeupServerIP();
    }

    @Override
    public String getXmppDomain() {
        return CLDNS.getXmppDomain();
    }
}
