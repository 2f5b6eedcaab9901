/*
 * Answers the arrest-read RPC by parsing a message into a user and department codes pair, loading
 * arrests for those departments and returning them as a JSON string. A parse failure instead
 * returns a bad-request string built by ResponseUtil.
 */
package controllers

import javax.inject.Inject

import dao.itf.ArrestDao
import fr.aquasys.rabbitmq.util.LogUtil
import model.Arrest
import play.api.libs.json.{JsValue, Json}
import util.ResponseUtil

class ArrestController @Inject() (implicit arrestDao: ArrestDao,
                                  responseUtil : ResponseUtil,
                                  logUtil: LogUtil) {
  def getArrests(message: JsValue): String =
    message.validate(Arrest.userAndDepartmentCodesRead).fold(
      error => responseUtil.badRequest("Fail to parse message to get arrest params : " + message.toString() + "\n" + error),
      valid => {
        // The user part is ignored; only department codes drive the query.
        val (_,departments) = valid
        val arrests = arrestDao.getArrests(departments)
        Json.toJson(arrests).toString()
      }
    )
}
