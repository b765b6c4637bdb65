/*
 * Holds what one tutorial needs: the image resource ids the pager adapter pages through, the text
 * set on finishText, and the owning fragment. The constructor stores the values as given, with no
 * checks.
 */
package com.obtarel.moonshot.ui.fragment;

import java.util.List;

class ComicTutorialFragment$ComicTutorialData {
        /**
         * Constructor.<br>
         * 
         * @param fragment fragment of class
         * @param ids ids
         * @param text text
         */
        public ComicTutorialFragment$ComicTutorialData(ComicTutorialFragment fragment, List<Integer> ids, String text) {
            super();
            this.fragment = fragment;
            this.ids = ids;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public List<Integer> getIds() {
            return ids;
        }

        final ComicTutorialFragment fragment;
        private List<Integer> ids;
        private String text;
}
