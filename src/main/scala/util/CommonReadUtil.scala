/*
 * Holds a shared JSON reader that extracts the string field "code".
 */
package util

import play.api.libs.json.{JsPath, Reads}

object CommonReadUtil {
  val codeReads: Reads[String] = (JsPath \ "code").read[String]
}
