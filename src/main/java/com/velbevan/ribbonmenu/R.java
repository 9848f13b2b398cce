package com.velbevan.ribbonmenu;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int rbm_in_from_left=0x7f040000;
        public static final int rbm_out_to_left=0x7f040001;
    }
    public static final class color {
        public static final int rbm_item_text_color=0x7f090018;
        public static final int rbm_menu_background=0x7f090017;
    }
    public static final class dimen {
        /**  The width of the ribbon menu 
         */
        public static final int rbm_menu_width=0x7f0b0000;
        /** ribbon menu item properties
         */
        public static final int rbm_item_padding_topbottom=0x7f0b0001;
        public static final int rbm_item_padding_leftright=0x7f0b0002;
        public static final int rbm_item_image_height=0x7f0b0003;
        public static final int rbm_item_image_width=0x7f0b0004;
        public static final int rbm_item_text_size=0x7f0b0005;
        public static final int rbm_item_text_padding_left=0x7f0b0006;
    }
    public static final class id {
        public static final int rbm_item_icon=0x7f08005d;
        public static final int rbm_item_text=0x7f08005e;
        public static final int rbm_listview=0x7f08005f;
        public static final int rbm_outside_view=0x7f080060;
    }
    public static final class layout {
        /**  ribbon menu item layout 
         */
        public static final int rbm_item=0x7f030010;
        /**  ribbon menu parent layout 
         */
        public static final int rbm_menu=0x7f030011;
    }
}
