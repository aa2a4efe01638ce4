package me.panpf.switchbutton;

public final class R {

    public static final class attr {


        public static final int frameDrawable = 2130772784;
        public static final int sliderDrawable = 2130772787;
        public static final int stateDrawable = 2130772785;
        public static final int stateMaskDrawable = 2130772786;
        public static final int withTextInterval = 2130772788;
    }

    public static final class drawable {


        public static final int selector_switch_slider = 2130837967;
        public static final int selector_switch_state = 2130837968;
        public static final int switch_frame = 2130838110;
        public static final int switch_slider_disable = 2130838111;
        public static final int switch_slider_normal = 2130838112;
        public static final int switch_state_disable = 2130838113;
        public static final int switch_state_mask = 2130838114;
        public static final int switch_state_normal = 2130838115;
    }


    public static final class styleable {


        public static final int[] SwitchButton = new int[]{2130772784, 2130772785, 2130772786, 2130772787, 2130772788, 2130772789, 2130772790, 2130772791, 2130772792, 2130772793, 2130772794, 2130772795, 2130772796, 2130772797, 2130772798, 2130772799, 2130772800, 2130772801, 2130772802, 2130772803, 2130772804, 2130772805, 2130772806, 2130772807, 2130772808, 2130772809, 2130772810, 2130772811, 2130772812, 2130772813, 2130772814, 2130772815, 2130772816, 2130772817, 2130772818, 2130772819, 2130772820, 2130772821, 2130772822, 2130772823, 2130772824, 2130772825, 2130772826, 2130772827, 2130772828, 2130772829, 2130772830, 2130772831, 2130772832, 2130772833, 2130772834};


        public static final int SwitchButton_frameDrawable = 0;
        public static final int SwitchButton_sliderDrawable = 3;
        public static final int SwitchButton_stateDrawable = 1;
        public static final int SwitchButton_stateMaskDrawable = 2;
        public static final int SwitchButton_withTextInterval = 4;
    }
}
