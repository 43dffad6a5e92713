/*
 * Models the step-widget guide page as a three-level tree of plain holders. At the top sit one
 * title block, with button text, an image and two lines of content, and a list of per-device
 * guides. Each guide names a brand and a model and holds its own list of image, tips and title
 * steps. Nothing here filters or picks a guide, so a caller has to match brand and model itself.
 * All fields start null.
 */
package com.veldalin.youli2.Vo;

import java.util.List;

/**
 * 步数挂件引导页实体类
 */
public class StepWidgetGuideVo {

    /**
     * A single header block shown apart from the per-device list. It stays null until set.
     */
    private GuideTittleBean guideTittle;
    private List<GuidesBean> guides;

    public GuideTittleBean getGuideTittle() { return guideTittle; }
    public List<GuidesBean> getGuides() { return guides; }

    public void setGuideTittle(GuideTittleBean guideTittle) { this.guideTittle = guideTittle; }
    /**
     * Keeps the given list object itself, so later changes to that list show through getGuides.
     */
    public void setGuides(List<GuidesBean> guides) { this.guides = guides; }

    public static class GuideTittleBean {
        private String buttonText;
        private String contentImg;
        private String contentOne;
        private String contentTwo;

        public String getButtonText() { return buttonText; }
        public String getContentImg() { return contentImg; }
        public String getContentOne() { return contentOne; }
        public String getContentTwo() { return contentTwo; }

        public void setButtonText(String buttonText) { this.buttonText = buttonText; }
        public void setContentImg(String contentImg) { this.contentImg = contentImg; }
        public void setContentOne(String contentOne) { this.contentOne = contentOne; }
        public void setContentTwo(String contentTwo) { this.contentTwo = contentTwo; }
    }

    /**
     * One entry per brand and model pair, whose guideLists holds its steps in list order.
     */
    public static class GuidesBean {
        private String brand;
        private List<GuideListsBean> guideLists;
        private String model;

        public String getBrand() {
            return brand;
        }

        public List<GuideListsBean> getGuideLists() {
            return guideLists;
        }

        public String getModel() {
            return model;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setGuideLists(List<GuideListsBean> guideLists) {
            this.guideLists = guideLists;
        }

        public void setModel(String model) {
            this.model = model;
        }

        /**
         * Nested inside GuidesBean, so each step belongs to exactly one device entry. All three
         * strings start null.
         */
        public static class GuideListsBean {
            private String img;
            private String tips;
            private String title;

            public String getImg() {
                return img;
            }

            public String getTips() {
                return tips;
            }

            public String getTitle() {
                return title;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
