/*
 * Describes home page data as a list of top info entries and a list of models. Each model is a
 * ModelsBean carrying a type code, a have_more flag, two banners and several HomeModelBean lists.
 * Nothing here picks which list a model fills. Every field is stored and returned as set, so any
 * list left unset stays null.
 */
package com.ds.taitiao.result;

import com.ds.taitiao.bean.home.CarouselsBean;
import com.ds.taitiao.bean.home.HomeModelBean;
import com.ds.taitiao.bean.home.TopInfosBean;

import java.util.List;

public class HomeModelResult {

    private List<TopInfosBean> topInfos;
    /**
     * Kept in the order it was set; no sorting or filtering happens here.
     */
    private List<ModelsBean> models;

    public List<TopInfosBean> getTopInfos() {
        return topInfos;
    }

    public void setTopInfos(List<TopInfosBean> topInfos) {
        this.topInfos = topInfos;
    }

    public List<ModelsBean> getModels() {
        return models;
    }

    public void setModels(List<ModelsBean> models) {
        this.models = models;
    }

    /**
     * Puts every list kind on one type, so any model can carry any of them. Callers must use type
     * to know which list is filled.
     */
    public static class ModelsBean {//each model

        private int have_more;
        private int type;
        /**
         * banner and model_banner are separate fields, so a model can hold two banners that are
         * set and read independently.
         */
        private CarouselsBean banner;
        private CarouselsBean model_banner;
        private List<HomeModelBean> treasures;
        private List<HomeModelBean> collages;
        private List<HomeModelBean> recommends;
        /**
         * classifypicks and classifypick are distinct fields with their own accessors. Setting one
         * leaves the other unchanged, so callers must read the one that was filled.
         */
        private List<HomeModelBean> classifypicks;
        private List<HomeModelBean> finepicks;
        private List<HomeModelBean> classifypick;
        private List<HomeModelBean> userRecommend;

        public int getHave_more() {
            return have_more;
        }

        public void setHave_more(int have_more) {
            this.have_more = have_more;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<HomeModelBean> getTreasures() {
            return treasures;
        }

        public void setTreasures(List<HomeModelBean> treasures) {
            this.treasures = treasures;
        }

        public List<HomeModelBean> getCollages() {
            return collages;
        }

        public void setCollages(List<HomeModelBean> collages) {
            this.collages = collages;
        }

        public List<HomeModelBean> getRecommends() {
            return recommends;
        }

        public void setRecommends(List<HomeModelBean> recommends) {
            this.recommends = recommends;
        }

        public CarouselsBean getBanner() {
            return banner;
        }

        public void setBanner(CarouselsBean banner) {
            this.banner = banner;
        }

        public List<HomeModelBean> getFinepicks() {
            return finepicks;
        }

        public void setFinepicks(List<HomeModelBean> finepicks) {
            this.finepicks = finepicks;
        }

        public List<HomeModelBean> getClassifypicks() {
            return classifypicks;
        }

        public void setClassifypicks(List<HomeModelBean> classifypicks) {
            this.classifypicks = classifypicks;
        }

        public List<HomeModelBean> getUserRecommend() {
            return userRecommend;
        }

        public void setUserRecommend(List<HomeModelBean> userRecommend) {
            this.userRecommend = userRecommend;
        }

        public CarouselsBean getModel_banner() {
            return model_banner;
        }

        public void setModel_banner(CarouselsBean model_banner) {
            this.model_banner = model_banner;
        }

        public List<HomeModelBean> getClassifypick() {
            return classifypick;
        }

        public void setClassifypick(List<HomeModelBean> classifypick) {
            this.classifypick = classifypick;
        }
    }
}
