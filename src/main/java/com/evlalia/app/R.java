package com.evlalia.app;

/**
 * Generated Android resource IDs.
 */
public final class R {
    private R() {
    }

    public static final class anim {
        public static int language_switch_enter = 0x7f0d0000;

        private anim() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0a0000;
        public static int ic_launcher_round = 0x7f0a0001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int abort_comparison_confirm = 0x7f0b0000;
        public static int abort_comparison_continue = 0x7f0b0001;
        public static int abort_comparison_message = 0x7f0b0002;
        public static int abort_comparison_title = 0x7f0b0003;
        public static int abort_confirm = 0x7f0b0004;
        public static int abort_continue = 0x7f0b0005;
        public static int abort_message = 0x7f0b0006;
        public static int abort_title = 0x7f0b0007;
        public static int add_task_cancel = 0x7f0b0008;
        public static int add_task_char_count = 0x7f0b0009;
        public static int add_task_focus_directly = 0x7f0b000a;
        public static int add_task_focus_now = 0x7f0b000b;
        public static int add_task_focus_toggle = 0x7f0b000c;
        public static int add_task_hint = 0x7f0b000d;
        public static int add_task_title = 0x7f0b000e;
        public static int add_task_to_focus = 0x7f0b000f;
        public static int add_task_to_inbox = 0x7f0b0010;
        public static int app_name = 0x7f0b0012;
        public static int bottomButtonText = 0x7f0b0013;
        public static int cancel = 0x7f0b001f;
        public static int char_count = 0x7f0b0020;
        public static int common_back = 0x7f0b0024;
        public static int common_cancel = 0x7f0b0025;
        public static int common_confirm = 0x7f0b0026;
        public static int common_delete = 0x7f0b0027;
        public static int common_give_up = 0x7f0b0028;
        public static int compare_abort = 0x7f0b0029;
        public static int compare_back = 0x7f0b002a;
        public static int compare_progress = 0x7f0b002b;
        public static int compare_subtitle = 0x7f0b002c;
        public static int compare_title = 0x7f0b002d;
        public static int compare_vs = 0x7f0b002e;
        public static int comparison_abort = 0x7f0b002f;
        public static int comparison_hint = 0x7f0b0030;
        public static int comparison_progress = 0x7f0b0031;
        public static int comparison_result_confirm_enter = 0x7f0b0032;
        public static int comparison_result_focus_count = 0x7f0b0033;
        public static int comparison_result_give_up = 0x7f0b0034;
        public static int comparison_result_hint = 0x7f0b0035;
        public static int comparison_result_move_selected = 0x7f0b0036;
        public static int comparison_result_no_selection = 0x7f0b0037;
        public static int comparison_result_select_top = 0x7f0b0038;
        public static int comparison_result_skip = 0x7f0b0039;
        public static int comparison_result_title = 0x7f0b003a;
        public static int comparison_step_back = 0x7f0b003b;
        public static int comparison_title = 0x7f0b003c;
        public static int comparison_vs = 0x7f0b003d;
        public static int decision_delete = 0x7f0b005d;
        public static int decision_focus_full_hint = 0x7f0b005e;
        public static int decision_keep = 0x7f0b005f;
        public static int decision_someday = 0x7f0b0060;
        public static int delete_task_confirm_give_up = 0x7f0b0063;
        public static int delete_task_confirm_think_again = 0x7f0b0064;
        public static int delete_task_confirm_title = 0x7f0b0065;
        public static int delete_task_confirm_warning = 0x7f0b0066;
        public static int delete_task_dialog_confirm = 0x7f0b0067;
        public static int delete_task_dialog_think_again = 0x7f0b0068;
        public static int delete_task_dialog_title = 0x7f0b0069;
        public static int delete_task_dialog_warning = 0x7f0b006a;
        public static int encouragement_decent = 0x7f0b006d;
        public static int encouragement_good = 0x7f0b006e;
        public static int encouragement_keep_trying = 0x7f0b006f;
        public static int encouragement_very_good = 0x7f0b0070;
        public static int focus_delete_dialog_cancel = 0x7f0b0072;
        public static int focus_delete_dialog_confirm = 0x7f0b0073;
        public static int focus_delete_dialog_message = 0x7f0b0074;
        public static int focus_delete_dialog_title = 0x7f0b0075;
        public static int focus_inbox_button = 0x7f0b0076;
        public static int focus_someday_button = 0x7f0b0077;
        public static int focus_stats_button = 0x7f0b0078;
        public static int focus_title = 0x7f0b0079;
        public static int guide_question_1 = 0x7f0b007a;
        public static int guide_question_2 = 0x7f0b007b;
        public static int guide_question_3 = 0x7f0b007c;
        public static int inbox_all_reviewed_message = 0x7f0b007e;
        public static int inbox_all_reviewed_title = 0x7f0b007f;
        public static int inbox_back = 0x7f0b0080;
        public static int inbox_empty_action = 0x7f0b0081;
        public static int inbox_empty_icon = 0x7f0b0082;
        public static int inbox_empty_message = 0x7f0b0083;
        public static int inbox_remaining = 0x7f0b0084;
        public static int inbox_return_to_focus = 0x7f0b0085;
        public static int inbox_title = 0x7f0b0086;
        public static int language_chinese = 0x7f0b0088;
        public static int language_english = 0x7f0b0089;
        public static int language_follow_system = 0x7f0b008a;
        public static int language_settings = 0x7f0b008b;
        public static int onboarding_next = 0x7f0b0091;
        public static int onboarding_page1_icon = 0x7f0b0092;
        public static int onboarding_page1_subtitle = 0x7f0b0093;
        public static int onboarding_page1_title = 0x7f0b0094;
        public static int onboarding_page2_icon = 0x7f0b0095;
        public static int onboarding_page2_subtitle = 0x7f0b0096;
        public static int onboarding_page2_title = 0x7f0b0097;
        public static int onboarding_page3_icon = 0x7f0b0098;
        public static int onboarding_page3_subtitle = 0x7f0b0099;
        public static int onboarding_page3_title = 0x7f0b009a;
        public static int onboarding_page4_icon = 0x7f0b009b;
        public static int onboarding_page4_subtitle = 0x7f0b009c;
        public static int onboarding_page4_title = 0x7f0b009d;
        public static int onboarding_start = 0x7f0b009e;
        public static int onboarding_start_review = 0x7f0b009f;
        public static int result_focus_count = 0x7f0b00a2;
        public static int result_give_up = 0x7f0b00a3;
        public static int result_select_slots = 0x7f0b00a4;
        public static int result_subtitle = 0x7f0b00a5;
        public static int result_title = 0x7f0b00a6;
        public static int revisit_cancel = 0x7f0b00a7;
        public static int revisit_title = 0x7f0b00a8;
        public static int selection_count = 0x7f0b00ab;
        public static int selection_max = 0x7f0b00ac;
        public static int selection_start = 0x7f0b00ad;
        public static int someday_back = 0x7f0b00af;
        public static int someday_cancel = 0x7f0b00b0;
        public static int someday_empty_icon = 0x7f0b00b1;
        public static int someday_empty_message = 0x7f0b00b2;
        public static int someday_focus_full_warning = 0x7f0b00b3;
        public static int someday_normal_hint = 0x7f0b00b4;
        public static int someday_organize = 0x7f0b00b5;
        public static int someday_organize_hint = 0x7f0b00b6;
        public static int someday_put_aside_on = 0x7f0b00b7;
        public static int someday_revisit = 0x7f0b00b8;
        public static int someday_select_cancel = 0x7f0b00b9;
        public static int someday_select_subtitle = 0x7f0b00ba;
        public static int someday_selected = 0x7f0b00bb;
        public static int someday_selected_max = 0x7f0b00bc;
        public static int someday_selecting_hint = 0x7f0b00bd;
        public static int someday_selecting_title = 0x7f0b00be;
        public static int someday_sort_button = 0x7f0b00bf;
        public static int someday_start_compare = 0x7f0b00c0;
        public static int someday_stored_on = 0x7f0b00c1;
        public static int someday_subtitle = 0x7f0b00c2;
        public static int someday_title = 0x7f0b00c3;
        public static int stats_completed = 0x7f0b00c4;
        public static int stats_completed_subtitle = 0x7f0b00c5;
        public static int stats_continue = 0x7f0b00c6;
        public static int stats_continue_reviewing = 0x7f0b00c7;
        public static int stats_deleted = 0x7f0b00c8;
        public static int stats_deleted_subtitle = 0x7f0b00c9;
        public static int stats_encouragement_0 = 0x7f0b00ca;
        public static int stats_encouragement_20 = 0x7f0b00cb;
        public static int stats_encouragement_40 = 0x7f0b00cc;
        public static int stats_encouragement_60 = 0x7f0b00cd;
        public static int stats_important_tasks = 0x7f0b00ce;
        public static int stats_rejection_rate = 0x7f0b00cf;
        public static int stats_subtitle = 0x7f0b00d0;
        public static int stats_tasks = 0x7f0b00d1;
        public static int stats_title = 0x7f0b00d2;
        public static int totalComparisons = 0x7f0b00e6;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Undolist = 0x7f0c0008;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f0e0000;
        public static int data_extraction_rules = 0x7f0e0001;

        private xml() {
        }
    }
}
