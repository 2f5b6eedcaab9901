/*
 * Declares the contract for fetching arrests for a list of department codes.
 */
package dao.itf

import model.Arrest

trait ArrestDao {
  def getArrests(departmentsCodes: Seq[String]): Seq[Arrest]
}
