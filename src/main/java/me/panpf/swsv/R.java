package me.panpf.swsv;

/**
 * 自动生成
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class R {
    private R() {
    }

    public final static class attr {
        private attr() {
        }

        public final static int angleCount = 2130968628;
        public final static int disableScoreStroke = 2130968958;
        public final static int hierarchyCount = 2130969100;
        public final static int lineColor = 2130969322;
        public final static int lineWidth = 2130969325;
        public final static int maxScore = 2130969391;
        public final static int scoreColor = 2130969594;
        public final static int scoreStrokeColor = 2130969595;
        public final static int scoreStrokeWidth = 2130969596;
        public final static int spacing = 2130969703;
    }

    public final static class styleable {
        private styleable() {
        }

        public static final int[] CircularLayout = {
                2130969703
        };

        public static final int CircularLayout_spacing = 0;

        public static final int[] SpiderWebScoreView = {
                2130968628,
                2130968958,
                2130969100,
                2130969322,
                2130969325,
                2130969391,
                2130969594,
                2130969595,
                2130969596
        };

        public static final int SpiderWebScoreView_angleCount = 0;
        public static final int SpiderWebScoreView_disableScoreStroke = 1;
        public static final int SpiderWebScoreView_hierarchyCount = 2;
        public static final int SpiderWebScoreView_lineColor = 3;
        public static final int SpiderWebScoreView_lineWidth = 4;
        public static final int SpiderWebScoreView_maxScore = 5;
        public static final int SpiderWebScoreView_scoreColor = 6;
        public static final int SpiderWebScoreView_scoreStrokeColor = 7;
        public static final int SpiderWebScoreView_scoreStrokeWidth = 8;
    }
}
