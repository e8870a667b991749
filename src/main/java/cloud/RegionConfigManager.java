package cloud;

import com.v2.clhttpclient.api.model.RegionConfigList;

import client.CloudClient;

import java.util.ArrayList;
import java.util.List;

public class RegionConfigManager {
    private static RegionConfigManager instance;
    List<RegionConfigList.RegionConfigDateBean> regions = new ArrayList<>();

    private RegionConfigManager() {
    }

    /**
     * synchronized keeps creation to a single instance even when first calls happen concurrently.
     */
    public synchronized static RegionConfigManager getInstance() {
        if (instance == null) {
            instance = new RegionConfigManager();
        }
        return instance;

    }

    public String getCdsUrl(String region) {

        for (int i = 0; i < regions.size(); i++) {
            if (regions.get(i).getRegion().equals(region)) {
                return regions.get(i).getCds_url();
            }
        }


        return "";
    }

    public String getDefaultGatewayUrl() {
        // A non-empty Loki URL from the client's configured DNS takes priority over every region
        // entry.
        String localsDns =  CloudClient.getInstance().getConfig().mDns.getLokiUrl();
        if (!localsDns.isEmpty()) {
            return localsDns;
        }

        if (regions == null || regions.size() <= 0) {
            return "";
        }

        String gateWay = regions.get(0).getLink_gateway();
        if (!gateWay.contains("http://") && !gateWay.contains("https://")) {
            gateWay = "https://" + gateWay;
        }
        return gateWay;
    }

    public String getGatewayUrl(String region) {

        for (int i = 0; i < regions.size(); i++) {
            if (regions.get(i).getRegion().equals(region)) {
                String gateWay = regions.get(i).getLink_gateway();
                if (!gateWay.contains("http://") && !gateWay.contains("https://")) {
                    gateWay = "https://" + gateWay;
                }
                return gateWay;
            }
        }


        return "";
    }

    public List<RegionConfigList.RegionConfigDateBean> getRegionList() {
        return regions;
    }

    public String getVisGateway(String region) {

        for (int i = 0; i < regions.size(); i++) {
            if (regions.get(i).getRegion().equals(region)) {
                return regions.get(i).getVis_gateway();
            }
        }


        return "";
    }

    /**
     * Copies into the same list object, so a list returned earlier by getRegionList also shows the
     * new contents.
     */
    public void setRegions(List<RegionConfigList.RegionConfigDateBean> regions) {
        this.regions.clear();
        this.regions.addAll(regions);
    }
}
