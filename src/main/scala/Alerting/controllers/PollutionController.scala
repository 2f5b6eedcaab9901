/*
 * Looks up pollution links: each public method hands the incoming JSON to getLinks with its own
 * Aqua6bo endpoint and query parameter name, and returns the answer as a JSON string.
 */
package Alerting.controllers

import javax.inject.Inject

import play.api.libs.json.{JsValue, Json}
import util.CommonReadUtil.codeReads
import util.{Aqua6boUtil, ResponseUtil}

class PollutionController @Inject() (implicit aqua6boUtil: Aqua6boUtil,
                                     responseUtil: ResponseUtil) {
  def getPollutionActivitiesFromParameter(message: JsValue): String =
    getLinks(message, "pollution/activity", "parameterCode")

  def getPollutionParametersFromActivity(message: JsValue): String =
    getLinks(message, "pollution/parameter", "activityCode")

  private def getLinks(message: JsValue, endPoint: String, codeParam: String): String =
    // A message without a string "code" gets a 400 error body, and an absent data answer becomes
    // "[]".
    message.validate(codeReads).fold(
      error => responseUtil.badRequest("Fail to parse message to get pollution code : " + message.toString() + "\n" + error),
      code => aqua6boUtil.getData(endPoint, Map((codeParam, code))).getOrElse(Json.arr()).toString()
    )
}
