/*
 * Gson type token capturing the same List<TentStylesBean> generic type.
 */
package app.mainmodule.tent.dialog

import com.google.gson.reflect.TypeToken
import com.dradenix.http.tent.bean.TentStylesBean

class TentStylesListType : TypeToken<List<TentStylesBean>>()
