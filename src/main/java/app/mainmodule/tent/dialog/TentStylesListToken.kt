/*
 * Gson type token capturing List<TentStylesBean> for parsing JSON arrays.
 */
package app.mainmodule.tent.dialog

import com.google.gson.reflect.TypeToken
import com.dradenix.http.tent.bean.TentStylesBean

class TentStylesListToken : TypeToken<List<TentStylesBean>>()
