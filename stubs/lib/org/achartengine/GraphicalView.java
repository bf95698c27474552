/* Stand-in for AChartEngine's GraphicalView, which no registry here serves.
 * A renderer is not rebuilt: this view draws nothing. */
package org.achartengine;

import android.content.Context;
import android.view.View;

public class GraphicalView extends View {

    public GraphicalView(Context context) {
        super(context);
    }

    public void repaint() {
        postInvalidate();
    }
}
