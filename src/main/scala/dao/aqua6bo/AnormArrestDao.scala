/*
 * Loads arrests one department at a time through Aqua6boUtil.getData with an "arrest" request
 * keyed by department code. Each answer is parsed with Arrest.reads, and the results are
 * concatenated in input order.
 */
package dao.aqua6bo
import javax.inject.Inject

import dao.itf.ArrestDao
import fr.aquasys.rabbitmq.api.Producer
import fr.aquasys.rabbitmq.util.LogUtil
import model.Arrest
import util.Aqua6boUtil

class AnormArrestDao @Inject()(implicit aqua6boUtil: Aqua6boUtil, logUtil: LogUtil) extends ArrestDao with Producer{
	override def getArrests(departmentsCodes : Seq[String]) : Seq[Arrest] =
		// Empty input yields an empty Seq without any requests; for codes "01" and "02" the result
		// is 01's arrests followed by 02's.
		departmentsCodes.foldLeft(Seq[Arrest]())((acc, departmentCode) =>
			aqua6boUtil.getData("arrest",
				Map(
					("departmentCode", departmentCode)
				)
			) match {
				// Missing data or unparsable JSON for a department adds nothing; a parse error is logged.
				case Some(json) =>
					json.validate(Arrest.reads).fold(
						invalid = {error =>
							logUtil.error(s"Fail to parse arrests of department $departmentCode :\n$error")
							// Returning acc keeps the arrests gathered from earlier departments.
							acc
						},
						valid = {arrests => acc ++ arrests}
					)
				case None => acc
			})
}
